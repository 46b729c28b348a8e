/*
 * Abstract Glide factory whose build step asks the shared multi-factory for two loaders, one for
 * File models and one for Uri models, both producing the data class given to the constructor, and
 * wraps them in a QMediaStoreUriLoader for that class. Subclasses fix the data class; teardown
 * releases nothing.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.QMediaStoreUriLoader;

import java.io.File;

/**
 * Base {@link ModelLoaderFactory} class for media store {@link Uri} loaders.
 */
public abstract class MediaStoreUriLoaderFactory implements ModelLoaderFactory {
    private final Context context;
    private final Class<Object> dataClass;
    public MediaStoreUriLoaderFactory (
            Context context, Class dataClass
    ) {
        this.context = context;
        this.dataClass = dataClass;
    }

    public final void teardown() {}

    @Override
    @NonNull
    public final ModelLoader build(@NonNull MultiModelLoaderFactory multiFactory) {
        // Both delegates are resolved from multiFactory each time Glide builds this loader, so
        // they match the registry at that moment.
        return new QMediaStoreUriLoader<>(
                context,
                multiFactory.build(File.class, dataClass),
                multiFactory.build(Uri.class, dataClass),
                dataClass
        );
    }
}
