package com.fentazo.auctions.util;

import android.content.Context;

/**
 * The app's Glide helper, with the one member the app calls.
 */
public final class GlideUtil {

    private GlideUtil() {
    }

    /**
     * ApplicationTaskRunnable's other kinds. No caller shows what the background task is, so it does
     * nothing.
     */
    public static void runBackgroundTask(Context context) {
    }
}
