/*
 * Writes a branding image as a PNG into the app's private files directory. The image comes either
 * from a bundled drawable, when no URL is given, or from a Glide download that uses this same
 * object as its target. load stores the listener and picks the path, and both paths end in
 * saveBitmap. On success the listener is told; on failure a BrandingDownloadErrorEvent is posted
 * on the EventBus, but only when a listener was set.
 */
package com.fentazo.auctions.automation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.fentazo.auctions.brentwoodwine.R;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class LogoBitmapTarget extends com.bumptech.glide.request.target.c_2<Bitmap> {
    public final Context context;
    public final String logoType;
    public final File file;
    public final String url;
    public DownloadListener listener;

    public LogoBitmapTarget(Context context, String url, String type) {
        super(0);
        this.context = context;
        logoType = type;
        // The file name comes from the type, so type "logo_login" writes
        // <filesDir>/logo_login.png, and a later save of the same type replaces that file's
        // contents.
        file = new File(context.getFilesDir() + "/" + type + ".png");
        this.url = url;
    }

    public final void saveBitmap(Bitmap bitmap) {
        try {
            file.createNewFile();
            FileOutputStream ostream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.close();
            // Success is reported only for types other than "logo"; a "logo" load writes its file
            // but never calls onDownloadCompleted.
            if (listener != null && !logoType.equals("logo")) {
                listener.onDownloadCompleted();
            }
        } catch (IOException e) {
            // Write failures and running out of memory while compressing end in the same error
            // event instead of being rethrown.
            e.printStackTrace();
            if (listener != null) {
                EventBus.getDefault().post(new BrandingDownloadErrorEvent(new Throwable()));
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (listener != null) {
                EventBus.getDefault().post(new BrandingDownloadErrorEvent(new Throwable()));
            }
        }
    }

    public final void load(DownloadListener listener) {
        this.listener = listener;
        // A null or empty URL means no remote image, so the bundled drawable is decoded and saved
        // on the calling thread.
        if (url == null || url.isEmpty()) {
            int logo;
            switch (logoType) {
                case "logo":
                    logo = R.drawable.logo;
                    break;
                // Any type other than "logo" and "logo_login" falls through to logo_big.
                case "logo_big":
                default:
                    logo = R.drawable.logo_big;
                    break;
                case "logo_login":
                    logo = R.drawable.logo_login;
                    break;
            }

            saveBitmap(BitmapFactory.decodeResource(context.getResources(), logo));
        } else {
            // Posting to the main Looper lets load be called from any thread, because Glide
            // requests must start on the main thread; the result arrives later in onResourceReady
            // or onLoadFailed.
            new Handler(Looper.getMainLooper()).post(() ->
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .into(LogoBitmapTarget.this)
            );
        }
    }

    /**
     * The downloaded bitmap is saved the same way as a bundled drawable.
     */
    @Override
    public void onResourceReady(Bitmap resource, f4.a_2<? super Bitmap> glideAnimation) {
        saveBitmap(resource);
    }

    /**
     * A failed download posts the error event only if load was given a listener; the listener
     * itself is not called.
     */
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if (listener != null) {
            EventBus.getDefault().post(new BrandingDownloadErrorEvent(new Throwable()));
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
