package com.bumptech.glide;

import io.ably.lib.util.Log;

/**
 * Shrunk static helpers: R and j0 are io.ably's Log (R at the level given, j0 verbose), as the shrunk
 * app.realtime2 classes call them.
 */
public final class c_2 {

    private c_2() {
    }

    public static void R(String tag, String message, int level, Throwable throwable) {
        switch (level) {
            case Log.VERBOSE: Log.v(tag, message, throwable); break;
            case Log.DEBUG: Log.d(tag, message, throwable); break;
            case Log.INFO: Log.i(tag, message, throwable); break;
            case Log.WARN: Log.w(tag, message, throwable); break;
            default: Log.e(tag, message, throwable); break;
        }
    }

    public static void j0(String tag, String message) {
        Log.v(tag, message);
    }
}
