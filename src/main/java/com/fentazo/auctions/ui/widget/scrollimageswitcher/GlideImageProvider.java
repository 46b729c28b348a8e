/*
 * Process-wide singleton that feeds images to a ScrollImageSwitcher through Glide. init must run
 * first: it sizes a memory cache from the heap limit, may rebuild Glide with that cache, and
 * obtains the request manager. setImageUrls supplies the array that getImageCount, prepareImages
 * and provideImage all index into. provideImage loads the requested image into the switcher and
 * warms up its neighbours. prepareImages starts a preload guarded by mIsPreparingImages, which
 * cancelImagePreparation clears while stopping requests.
 */
package com.fentazo.auctions.ui.widget.scrollimageswitcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.fentazo.auctions.util.GlideUtil;
import com.bumptech.glide.GeneratedAppGlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.target.g_2;

import cache.LruResourceCache;

public class GlideImageProvider implements ScrollImageSwitcher.ImageProvider {

  /**
   * Created lazily by the synchronized getInstance, so concurrent first calls share one instance.
   */
  private static GlideImageProvider glideInstance;

  GlideImageProviderListener glideImageProviderListener;

  // Minimal cache size = 44 MB
  private static final long MINIMAL_CACHE_SIZE_MB = 44L * 1024 * 1024;

  // Optimal cache size = 88 MB
  private static final long OPTIMAL_CACHE_SIZE_MB = 88L * 1024 * 1024;

  //Percentage of device's available memory to be used for caching Glide image variants
  private static final float MEMORY_CACHE_FACTOR = 0.5f;

  /**
   * Blocks overlapping preparation runs. It is set by prepareImages and cleared by
   * cancelImagePreparation.
   */
  boolean mIsPreparingImages = false;

  private String mImageUrls[];

  private boolean mIsCacheSufficient;
  private boolean mIsCacheAmple;

  private RequestManager requestManager;

  private Context context;

  private GlideImageProvider() {
  }

  public static synchronized GlideImageProvider getInstance() {
    if (glideInstance == null) {
      glideInstance = new GlideImageProvider();
    }
    return glideInstance;
  }

  /**
   * Calls onStart first so requests resume if cancelImagePreparation stopped the manager. It then
   * loads URL i with a PrepareImageListener carrying both i and final_i.
   */
  final void prepareImage(int i, int final_i) {
    if (getImageCount() <= 0) {
      return;
    }

    requestManager.onStart();
    RequestBuilder<Drawable> requestCallback = requestManager.load(mImageUrls[i])
        .listener(new PrepareImageListener(this, i, final_i));
    requestCallback.C(new g_2(requestCallback.k2), requestCallback);
  }

  /**
   * Loads every offset from -start_position up to end_position - 1 around position. Example:
   * position 0, count 10, start 2, end 8 covers offsets -2..7, which are positions 8, 9, then
   * 0..7.
   */
  private void warmUpImages(int position, int start_position, int end_position) {

    final int count = getImageCount();

    for (int dp = (start_position * -1); dp < end_position; dp++) {

      int pos = position + dp;

      // Wrap as many times as needed, so the offsets may exceed the image count.
      while (pos < 0) {
        pos = count + pos;
      }
      while (pos >= count) {
        pos = pos - count;
      }

      RequestBuilder<Drawable> requestCallback = requestManager.load(mImageUrls[pos]);
      requestCallback.C(new g_2(requestCallback.k2), requestCallback);
    }
  }

  public void cancelImagePreparation() {
    // Returns early when nothing is running, so the request manager is stopped only while a
    // preparation is active.
    if (!mIsPreparingImages) {
      return;
    }

    mIsPreparingImages = false;
    requestManager.onStop();
  }

  @SuppressLint("VisibleForTests")
  public void init(final Context context) {
    this.context = context;

    // Half the heap limit, in bytes. Example: a 512 MB limit gives 256 MB, which is above both
    // thresholds, so the cache counts as both sufficient and ample.
    final float SIZE = (int) Runtime.getRuntime().maxMemory() * MEMORY_CACHE_FACTOR;
    mIsCacheSufficient = SIZE > MINIMAL_CACHE_SIZE_MB;
    mIsCacheAmple = SIZE > OPTIMAL_CACHE_SIZE_MB;

    // Only with an ample cache is Glide torn down, if it exists, and rebuilt with an LRU memory
    // cache of SIZE bytes. Both steps run while holding the Glide class lock.
    if (mIsCacheAmple) {
      GlideBuilder mb = new GlideBuilder();
      mb.setMemoryCache(new LruResourceCache((long) SIZE));
      GeneratedAppGlideModule gm = Glide.getAnnotatedModule(context);
      synchronized (Glide.class) {
        if (Glide.glide != null) {
          Glide.tearDown();
        }
        Glide.initializeGlide(context, mb, gm);
      }
    }

    // Runs on every path, so requestManager is set after init whether or not Glide was rebuilt.
    // The load methods depend on it.
    requestManager = Glide.get(context).requestManagerRetriever.get(context);
  }

  public void prepareImages(final int i) {

    // Does nothing while a run is in progress or when no URLs are set.
    if (mIsPreparingImages || getImageCount() == 0) {
      return;
    }

    mIsPreparingImages = true;

    final int count = getImageCount();

    // Never prepare more images than there are
    final int final_i = i > count ? count : i;

    // Example: i = 5 with 3 URLs clamps final_i to 3, so preparation runs from index 0 with last
    // index 2.
    prepareImage(0, final_i - 1);
  }

  @SuppressLint("CheckResult")
  @Override
  public void provideImage(ScrollImageSwitcher scrollImageSwitcher, int position, boolean reverse) {

    final RequestBuilder<Drawable> request = requestManager.load(mImageUrls[position])
        .set(GifOptions.DISABLE_ANIMATION, true);

    if (mIsCacheAmple) {
      // The full disk cache strategy is used only when memory is ample.
      request.diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    // When reverse is false, warmUpImages covers offsets -8..1. When it is true, it covers -2..7.
    int previousRange = reverse ? 2 : 8;
    int nextRange = reverse ? 8 : 2;
    warmUpImages(position, previousRange, nextRange);

    request.C(new imagetarget.ImageSwitcherTarget(scrollImageSwitcher), request);
  }

  public void flush() {
    // Uses the context stored by init, so init must have run first.
    GlideUtil.clearCache(context);
  }

  @Override
  public int getImageCount() {
    return mImageUrls != null ? mImageUrls.length : 0;
  }

  public boolean isCacheSufficient() {
    return mIsCacheSufficient;
  }

  //Check if we are currently preparing images.
  public boolean isPreparingImages() {
    return mIsPreparingImages;
  }

  public void setImageUrls(String imageUrls[]) {
    mImageUrls = imageUrls;
  }

  public void setListener(GlideImageProviderListener glideImageProviderListener) {
    this.glideImageProviderListener = glideImageProviderListener;
  }

  public interface GlideImageProviderListener {

    void onImagesPrepared();
  }
}
