/*
 * Button listener for a dialog shown over AuthActivity; both actions dismiss the dialog first.
 * Action 0 opens bidder registration with registrationType 3 and logs an analytics event, but only
 * for a registered user. Any other action returns to HomeActivity and finishes this activity.
 */
package com.fentazo.auctions.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fentazo.auctions.util.AnalyticsUtils;
import com.fentazo.auctions.util.AuthController;

public final class AuthButtonClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final AuthActivity activity;

    public final int action;

    public AuthButtonClickListener(AuthActivity activity, Dialog dialog, int action) {
        this.action = action;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                dialog.dismiss();
                // For an unregistered user the dialog just closes.
                if (AuthController.getInstance().isRegistered()) {
                    Intent intent = new Intent(activity, BidderRegistrationActivity.class);
                    intent.putExtra("registrationType", 3);
                    activity.startActivity(intent);
                    AnalyticsUtils.getInstance().trackEvent("App", "ItemDetails", "RegisterToBid", null);
                }
                break;
            default:
                dialog.dismiss();
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity to the top and removes
                // the activities above it in the task.
                activity.startActivity(new Intent(activity, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                activity.finish();
                break;
        }
    }
}
