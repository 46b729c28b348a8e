/*
 * Glide loader that turns each GlideUrl model into load data fetched by HttpUrlFetcher, with the
 * timeout read from the request options. An optional ModelCache makes equal URLs share one
 * GlideUrl instance, which is used as both cache key and fetch target.
 */
package app.media;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;


public final class TimeoutUrlLoader implements ModelLoader {
    /**
     * Memory-only option, default 2500, passed to HttpUrlFetcher as its timeout; the key is the
     * same string Glide's HttpGlideUrlLoader uses.
     */
    public static final Option TIMEOUT = Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);
    public final ModelCache modelCache;

    public TimeoutUrlLoader(ModelCache modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public boolean handles(Object glideUrl) {
        return true;
    }

    @Override
    public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options usbBulkTransfer) {
        GlideUrl glideUrl = (GlideUrl) model;
        GlideUrl glideUrlBuildLoadData = glideUrl;
        int intValue;
        ModelCache cache = this.modelCache;
        if (cache != null) {
            // Width and height are fixed at 0, so lookups depend on the URL alone; a miss stores
            // the model itself, and a hit swaps in the earlier equal instance.
            GlideUrl glideUrl3 = (GlideUrl) cache.get(glideUrl, 0, 0);
            if (glideUrl3 == null) {
                ModelCache cacheToUpdate = this.modelCache;
                cacheToUpdate.put(glideUrl, 0, 0, glideUrl);
            } else {
                glideUrlBuildLoadData = glideUrl3;
            }
        }
        // Options.get falls back to the option's default, so an unset timeout yields 2500.
        intValue = (Integer) usbBulkTransfer.get(TIMEOUT);
        return new ModelLoader.LoadData(glideUrlBuildLoadData, new HttpUrlFetcher(glideUrlBuildLoadData, intValue));
    }
}
