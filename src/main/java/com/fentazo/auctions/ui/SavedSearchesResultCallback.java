/*
 * Forwards an activity result to SavedSearchesActivity: kind 0 goes to onSavedSearchResult and any
 * other kind to onLoginResult, each with the bound activity and the result cast to ActivityResult.
 */
package com.fentazo.auctions.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class SavedSearchesResultCallback implements ActivityResultCallback {
    /**
     * Set once at construction; only 0 is special-cased.
     */
    public final int kind;
    public final SavedSearchesActivity activity;

    public SavedSearchesResultCallback(SavedSearchesActivity savedSearchesActivity, int n) {
        this.kind = n;
        this.activity = savedSearchesActivity;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                SavedSearchesActivity.onSavedSearchResult(this.activity, (ActivityResult)object);
                return;
            }
            default: {
                SavedSearchesActivity.onLoginResult(this.activity, (ActivityResult)object);
                return;
            }
        }
    }
}
