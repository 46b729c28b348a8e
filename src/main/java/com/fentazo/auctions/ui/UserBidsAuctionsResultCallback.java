/*
 * Forwards an activity result to UserBidsAuctionsActivity: kind 0 goes to onAuctionResult and any
 * other kind to onLoginResult, each with the bound activity and the result cast to ActivityResult.
 */
package com.fentazo.auctions.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class UserBidsAuctionsResultCallback implements ActivityResultCallback {
    /**
     * Fixed at construction; every nonzero value selects the login handler.
     */
    public final int kind;
    public final UserBidsAuctionsActivity activity;

    public UserBidsAuctionsResultCallback(UserBidsAuctionsActivity userBidsAuctionsActivity, int n) {
        this.kind = n;
        this.activity = userBidsAuctionsActivity;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                UserBidsAuctionsActivity.onAuctionResult(this.activity, (ActivityResult)object);
                return;
            }
            default: {
                UserBidsAuctionsActivity.onLoginResult(this.activity, (ActivityResult)object);
                return;
            }
        }
    }
}
