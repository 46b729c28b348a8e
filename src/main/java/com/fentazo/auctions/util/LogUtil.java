package com.fentazo.auctions.util;

import android.util.Log;

/**
 * The app's logging: each call formats its message with the arguments given (String.format) and
 * writes it to the Android log under the caller's tag.
 */
public final class LogUtil {

    private LogUtil() {
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public static void LOGD(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void LOGD(String tag, Throwable throwable, String message, Object... args) {
        Log.d(tag, format(message, args), throwable);
    }

    public static void LOGI(String tag, String message, Object... args) {
        Log.i(tag, format(message, args));
    }

    public static void LOGW(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void LOGE(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void LOGE(String tag, Throwable throwable, String message, Object... args) {
        Log.e(tag, format(message, args), throwable);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
