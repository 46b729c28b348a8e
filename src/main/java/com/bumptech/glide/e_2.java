package com.bumptech.glide;

import android.content.res.ColorStateList;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.fentazo.auctions.automation.ColorManager;

/** Shrunk helpers; v0 is the binding adapter that colours a view by its colour type. */
public final class e_2 {

    /** The HTTP client's log level (android.util.Log's levels); messages log at VERBOSE (2). */
    public static int d = android.util.Log.ASSERT;

    private e_2() {
    }

    /** Logs a verbose line of the HTTP client. */
    public static void H0(String message) {
        android.util.Log.v("HttpClient", message);
    }

    /** Tints the view's background with the brand's theme colour; no colour manager leaves it as it is. */
    public static void v0(View view, ColorManager colorManager, String colorType) {
        if (colorManager != null) {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(colorManager.getThemeColor()));
        }
    }
}
