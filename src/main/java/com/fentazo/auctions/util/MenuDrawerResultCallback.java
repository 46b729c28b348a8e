/*
 * Activity-result callback bound to one MenuDrawerActivity, where the callback number chooses
 * which static result handler receives the result, cast to ActivityResult.
 */
package com.fentazo.auctions.util;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class MenuDrawerResultCallback implements ActivityResultCallback {
    public final int callbackId;
    public final MenuDrawerActivity activity;

    public MenuDrawerResultCallback(MenuDrawerActivity menuDrawerActivity, int callbackId) {
        this.callbackId = callbackId;
        this.activity = menuDrawerActivity;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Numbers 0 to 3 map to the sign-in, registration, settings and profile handlers; every
        // other number, not only 4, goes to onItemReviewResult, so each registered launcher needs
        // its own instance carrying the matching number.
        switch (this.callbackId) {
            case 0:
                MenuDrawerActivity.onSignInResult(this.activity, (ActivityResult) result);
                return;
            case 1:
                MenuDrawerActivity.onRegistrationResult(this.activity, (ActivityResult) result);
                return;
            case 2:
                MenuDrawerActivity.onSettingsResult(this.activity, (ActivityResult) result);
                return;
            case 3:
                MenuDrawerActivity.onProfileResult(this.activity, (ActivityResult) result);
                return;
            default:
                MenuDrawerActivity.onItemReviewResult(this.activity, (ActivityResult) result);
                return;
        }
    }
}
