/*
 * Forwards an activity result to one of three static handlers on CatalogBaseActivity, chosen by
 * kind: 0 to onAuthResult, 1 to onRegistrationResult, and every other value to onLotDetailResult,
 * each receiving the bound activity and the result cast to ActivityResult.
 */
package com.fentazo.auctions.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class CatalogBaseResultCallback implements ActivityResultCallback {
    /**
     * Fixed at construction; any value other than 0 or 1 reaches the lot-detail handler.
     */
    public final int kind;
    public final CatalogBaseActivity activity;

    public CatalogBaseResultCallback(CatalogBaseActivity catalogBaseActivity, int n) {
        this.kind = n;
        this.activity = catalogBaseActivity;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                CatalogBaseActivity.onAuthResult(this.activity, (ActivityResult)object);
                return;
            }
            case 1: {
                CatalogBaseActivity.onRegistrationResult(this.activity, (ActivityResult)object);
                return;
            }
            default: {
                CatalogBaseActivity.onLotDetailResult(this.activity, (ActivityResult)object);
                return;
            }
        }
    }
}
