/*
 * Glide factory that always builds a MediaUriLoader of type 1, serving media store video
 * thumbnails with the stored context; the multi-factory is not consulted and teardown releases
 * nothing.
 */
package app.media;

import android.content.Context;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Creates loaders for video thumbnails from media store Uris.
 */
public final class MediaUriLoaderFactory implements ModelLoaderFactory {
    public Context context;

    public MediaUriLoaderFactory(Context context) {
        this.context = context;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory multiFactory) {
        return new MediaUriLoader(this.context, 1);
    }

    @Override
    public void teardown() {
    }
}
