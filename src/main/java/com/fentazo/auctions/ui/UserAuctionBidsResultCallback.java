/*
 * Forwards an activity result to UserAuctionBidsActivity: kind 0 goes to onLotDetailResult and any
 * other kind to onLoginResult, each with the bound activity and the result cast to ActivityResult.
 */
package com.fentazo.auctions.ui;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class UserAuctionBidsResultCallback implements ActivityResultCallback {
    /**
     * Fixed at construction; every nonzero value selects the login handler.
     */
    public final int kind;
    public final UserAuctionBidsActivity activity;

    public UserAuctionBidsResultCallback(UserAuctionBidsActivity userAuctionBidsActivity, int n) {
        this.kind = n;
        this.activity = userAuctionBidsActivity;
    }

    @Override
    public final void onActivityResult(Object object) {
        switch (this.kind) {
            case 0: {
                UserAuctionBidsActivity.onLotDetailResult(this.activity, (ActivityResult)object);
                return;
            }
            default: {
                UserAuctionBidsActivity.onLoginResult(this.activity, (ActivityResult)object);
                return;
            }
        }
    }
}
