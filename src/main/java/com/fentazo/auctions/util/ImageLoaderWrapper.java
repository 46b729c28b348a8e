package com.fentazo.auctions.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The app's image loader: one for the app, loading an image (an address, a file or a uri) into a
 * view through Glide.
 */
public final class ImageLoaderWrapper {

    private static ImageLoaderWrapper sInstance;

    public static synchronized ImageLoaderWrapper getImageLoader() {
        if (sInstance == null) {
            sInstance = new ImageLoaderWrapper();
        }
        return sInstance;
    }

    public void displayImage(Object image, ImageView view) {
        Glide.with(view.getContext()).load(image).into(view);
    }

    /** Stops a load into the view that has not finished. */
    public void cancel(ImageView view) {
        Glide.with(view.getContext()).clear(view);
    }
}
