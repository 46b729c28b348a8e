package com.microsoft.aad.adal;

import android.util.Log;

/** ADAL's logger as the shrunk code names it: i for information, d for errors. */
public final class e1_2 {
    private e1_2() {
    }

    public static void i(String tag, String message, String detail) {
        Log.i(tag, message + " " + detail);
    }

    public static void d(String tag, String message, String detail, ADALError code, Throwable error) {
        Log.e(tag, message + " " + detail + " " + code, error);
    }
}
