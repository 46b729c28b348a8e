package com.fentazo.auctions.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.fentazo.auctions.brentwoodwine.R;
import com.google.android.renderscript.Toolkit;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.log.AppLog;

/**
 *
 *<p>
 * The cached images currently are those that are used as background for
 * the login page and no records view.
 * </p>
 *
 *<p>
 * In order for an image to be considered as being processed in cache
 * it needs:
 * <ol>
 *     <li>
 *         To be defined as {@link #IMAGE_BG_EMPTY} or
 *         {@link #IMAGE_BG_LOGIN}.
 *     </li>
 *     <li>
 *         The cache directory ({@link Context#getCacheDir()}) to
 *         contain a non-empty image file with the name defined by
 *         {@link #getProcessedImageFile(Context, int)}.
 *     </li>
 * </ol>
 *</p>
 */
public class ProcessedAppImageCache {

    /** Log tag. */
    public static final String TAG = "ProcessedAppImageCache";

    /** Identifies the login background image. */
    public static final int IMAGE_BG_LOGIN = 1;

    /** Identifies the no records background image. */
    public static final int IMAGE_BG_EMPTY = 2;

    /**
     * @param context the operation context.
     * @param imageType the image being tested. Any
     *                  {@link Integer} not defined
     *                  is considered to not exist
     * @return true if the image has a representation on local cache
     */
    public static boolean hasImageBeenProcessed(final Context context,
                                                final int imageType) {
        File file = getProcessedImageFile(context, imageType);
        // A zero length file counts as unprocessed, so a partial or failed write is redone later.
        return (file != null && file.exists()&& file.length() > 0);
    }

    /**
     *
     * @param context the operation context.
     * @param imageType the image being tested. Any
     *                  {@link Integer} not defined
     *                  is not processed
     * @return the {@link File} representing the processed image.
     * The file may not exist or be null.
     */
    public static File getProcessedImageFile(final Context context,
                                             final int imageType) {
        final File cacheDir = context.getCacheDir();
        File imageFile;

        switch (imageType) {
            case IMAGE_BG_LOGIN:
                imageFile = new File(cacheDir, "blurredBgLogin");
                break;
            case IMAGE_BG_EMPTY:
                imageFile = new File(cacheDir, "blurredBgEmpty");
                break;
            default:
                // Unknown types map to null; hasImageBeenProcessed handles that, but
                // processAppImage would fail when writing.
                imageFile = null;
        }

        return  imageFile;
    }

    /**
     * Blurs the given image on a background thread and writes it to the cache.
     *
     * @param context the processing context
     * @param imageType the image type
     */
    public static void processAppImage(final Context context,
                                       final int imageType) {
        // The shorter screen side is the target, so the scaled image covers the screen in either
        // orientation.
        final int targetSideLength = Math.min(
                                        context.getResources().
                                            getDisplayMetrics().widthPixels,
                                        context.getResources().
                                            getDisplayMetrics().heightPixels);
        final File desiredFile = getProcessedImageFile(context, imageType);

        // A new single thread executor per call is never shut down; each call gets its own worker
        // thread.
        final ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.execute(() -> writeProcessedImage(context,
                                                    imageType,
                                                    targetSideLength,
                                                    desiredFile));
    }

    /**
     *
     *<p>
     *     Beware this is a really expensive operation and should not be
     *     called from the UI thread
     *</p>
     * <p>
     *     Process a single application image.
     *     The image is scaled down towards the target side length, blurred
     *     and written to the given file in the app cache.
     * </p>
     *
     * @param context the operation {@link Context}
     * @param imageType the type of image that will be processed.
     * @param targetSideLength the side length the image is scaled towards.
     * @param desiredFile the file the processed image is written to.
     */
    private static void writeProcessedImage(final Context context,
                                            final int imageType, final int targetSideLength,
                                            final File desiredFile) {
        // Strictly for efficiency get dimensions first and avoid reading whole image
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the size, leaving the bitmap unallocated.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeResource(context.getResources(),
                getRawResourceId(imageType), options);

        // Halve the image until it fits the target side length, up to a sample size of 8.
        int inSampleSize = 1;
        int halfHeight = options.outHeight;
        int halfWidth = options.outWidth;

        // The sample size stops at 8: after 1, 2, 4 it doubles only while still at most 4. E.g. a
        // 4000 pixel side with a 1080 target gives 2000, 1000, so sample size 4.
        while ((halfHeight > targetSideLength|| halfWidth > targetSideLength)
                && inSampleSize <= 4) {
            halfWidth  /= 2;
            halfHeight /= 2;
            inSampleSize *= 2;
        }

        // Blur radius, reduced as the sample size grows.
        final int defaultRadius = 16 / inSampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        Bitmap bitmap = null;
        Bitmap newBitmap = null;

        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    getRawResourceId(imageType), options);

            if (bitmap != null) {
                newBitmap = Toolkit.INSTANCE.blur(bitmap, defaultRadius);

                final FileOutputStream outStream = new FileOutputStream(desiredFile);

                // PNG is lossless, so the quality value 90 has no effect.
                newBitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                outStream.close();
            }

            // Logged even when decoding returned null and nothing was written.
            AppLog.setTag(TAG).log(new Object[] {desiredFile.getAbsolutePath()});
        } catch (FileNotFoundException e) {
            AppLog.setTag(TAG).d("File not found: %s", e.getMessage());
        } catch (IOException e) {
            AppLog.setTag(TAG).d("Error accessing file: %s", e.getMessage());
        } catch (OutOfMemoryError error) {
            AppLog.setTag(TAG).d("Out of memory Error. Try our best to clean up...");
            if (newBitmap != null && !newBitmap.isRecycled()) {
                newBitmap.recycle();
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Get the image resource id based on the image type.
     *
     * @param imageType the image type to be calculated
     *                  resource id
     * @return the resource id associated with an image type
     */
    public static int getRawResourceId(int imageType) {
        int rId;

        switch (imageType) {
            case IMAGE_BG_LOGIN:
                rId = R.drawable.bg_login;
                break;
            case IMAGE_BG_EMPTY:
                rId = R.drawable.no_records_bg;
                break;
            default:
                // Unknown types return 0, which is not a valid resource id.
                rId = 0;
        }

        return rId;
    }

    /**
     *
     * Is true if the source drawable of a given image type exists.
     *
     * @param context The operation {@link Context}
     * @param imageType the image type to be tested
     * @return true if the image has a source drawable
     */
    public static boolean shouldImageBeProcessed(final Context context,
                                                 final int imageType) {
        boolean shouldBeProcessed;
        Drawable image;

        image = null;

        // Unknown types leave the drawable null and so report false.
        switch (imageType) {
            case IMAGE_BG_LOGIN:
                image = context.getResources().getDrawable(R.drawable.bg_login);
                break;
            case IMAGE_BG_EMPTY:
                image = context.getResources()
                            .getDrawable(R.drawable.no_records_bg);
                break;
            default:
                break;
        }
        shouldBeProcessed = image != null;

        return shouldBeProcessed;
    }
}
