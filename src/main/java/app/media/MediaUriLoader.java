/*
 * Glide model loader with three modes chosen by type: 0 serves image thumbnails and 1 video
 * thumbnails from media store Uris through ThumbFetcher, and 2 turns a URL model into a GlideUrl
 * and forwards it to a delegate loader. For types 0 and 1, handles() decides which Uris reach
 * buildLoadData(), which calls loadUri(); loadUri() returns null when the request is not
 * thumbnail-sized, so this loader then yields no load data.
 */
package app.media;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.signature.ObjectKey;

import java.net.URL;


/**
 * Type 0 loads image thumbnails and type 1 video thumbnails from media store {@link Uri}s;
 * type 2 wraps a {@link URL} into a {@link GlideUrl} for the delegate loader.
 */
public final class MediaUriLoader implements ModelLoader {
    /**
     * Holds the application Context for types 0 and 1 and a ModelLoader for type 2; each use casts
     * it according to type.
     */
    public final Object delegate;
    public final int type;

    /**
     * Kind is stored as type, and the context kept is the application context in both branches.
     */
    public MediaUriLoader(Context context, int kind) {
        this.type = kind;
        if(kind != 1) {
            this.delegate = context.getApplicationContext();
        } else {
            this.delegate = context.getApplicationContext();
        }
    }

    /**
     * Type 2 constructor: models must then be java.net.URL instances, and handles() accepts every
     * model.
     */
    public MediaUriLoader(ModelLoader delegate) {
        this.type = 2;
        this.delegate = delegate;
    }

    public ModelLoader.LoadData loadUri(Uri uri, int width, int height, Options usbBulkTransfer) {
        int isThumbnail;
        switch (this.type){
            // Example: 512x384 gives 1 and loads an image thumbnail; 513x384, or either side equal
            // to Integer.MIN_VALUE (Glide's original-size marker), gives 0 and returns null.
            case 0: isThumbnail = width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384 ? 1 : 0;
                if (isThumbnail != 0) {
                    return new ModelLoader.LoadData(new ObjectKey(uri), ThumbFetcher.buildImageFetcher((Context) this.delegate, uri));
                }
                return null;
            // Reached for any type other than 0; besides the same size limits, a video thumbnail
            // also requires the target frame option.
            default: isThumbnail = width != Integer.MIN_VALUE && height != Integer.MIN_VALUE && width <= 512 && height <= 384 ? 1 : 0;
                if (isThumbnail != 0) {
                    // A null frame means the option was not set, and the method then returns null;
                    // only a frame of exactly -1 builds the video fetcher.
                    Long currentFrame = (Long) usbBulkTransfer.get(VideoDecoder.TARGET_FRAME);
                    boolean isMediaStoreVideoUri = currentFrame != null && currentFrame == -1;
                    if (isMediaStoreVideoUri) {
                        return new ModelLoader.LoadData(new ObjectKey(uri), ThumbFetcher.buildVideoFetcher((Context) this.delegate, uri));
                    }
                }
                return null;
        }
    }

    /**
     * Media store Uris are split by whether any path segment equals "video": type 0 takes those
     * without it, other types those with it.
     */
    public boolean canHandleUri(Uri uri) {
        switch (this.type) {
            case 0: return MediaStoreUtil.isMediaStoreUri(uri) && !uri.getPathSegments().contains("video");
            default: return MediaStoreUtil.isMediaStoreUri(uri) && uri.getPathSegments().contains("video");
        }
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options)
    {
        switch (this.type) {
            case 0: return this.loadUri((Uri)model, width, height, options);
            case 1: return this.loadUri((Uri)model, width, height, options);
            // Type 2 wraps the URL in a GlideUrl and passes width, height and options unchanged to
            // the delegate.
            default: return ((ModelLoader) this.delegate).buildLoadData(new GlideUrl(((URL) model)), width, height, options);
        }
    }

    @Override
    public boolean handles(Object model) {
        switch (this.type) {
            case 0: return this.canHandleUri((Uri)model);
            case 1: return this.canHandleUri((Uri)model);
            default: return true;
        }
    }
}
