package com.fentazo.auctions.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * The app's image loader: shows images in image views, scaled down to the view's size.
 */
public class ImageLoaderWrapper {

    private static ImageLoaderWrapper instance;

    public static synchronized ImageLoaderWrapper getImageLoader() {
        if (instance == null) {
            instance = new ImageLoaderWrapper();
        }
        return instance;
    }

    /** Shows the image file, sampled down to about the view's width. */
    public void displayImage(File file, ImageView imageView) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int target = Math.max(imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0, 1);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= target) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        imageView.setImageBitmap(bitmap);
    }
}
