/*
 * Passes the Uri from an activity result directly to the SellProcessActivity's imageHandler; a
 * result that is not a Uri makes the cast throw.
 */
package com.fentazo.auctions.ui;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

public final class SellProcessImageResultCallback implements ActivityResultCallback {
    public final SellProcessActivity activity;

    public SellProcessImageResultCallback(SellProcessActivity sellProcessActivity) {
        this.activity = sellProcessActivity;
    }

    @Override
    public final void onActivityResult(Object object) {
        this.activity.imageHandler.handleImageIntentResult((Uri)object);
    }
}
