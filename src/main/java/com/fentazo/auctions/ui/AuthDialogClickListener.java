/*
 * Routes a dialog button press to AuthActivity by action: 0 continues after the dialog, 1 logs out
 * and reopens home, 2 runs the secondary action, and anything else continues.
 */
package com.fentazo.auctions.ui;

import android.content.DialogInterface;

public final class AuthDialogClickListener implements DialogInterface.OnClickListener {
    public final AuthActivity activity;

    public final int action;

    public AuthDialogClickListener(AuthActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        switch (action) {
            case 0:
                // While the activity is finishing, action 0 neither dismisses the dialog nor
                // continues.
                if (!activity.isFinishing()) {
                    dialogInterface.dismiss();
                    activity.continueAfterDialog();
                }
                break;
            case 1:
                activity.setRequiredToOpenHomeActivity(true);
                activity.logout(true);
                activity.clearTokenAndOpenHomeActivity();
                break;
            case 2:
                activity.onSecondaryDialogAction();
                break;
            // Unlike action 0, this path continues without checking whether the activity is
            // finishing and without dismissing the dialog.
            default:
                activity.continueAfterDialog();
                break;
        }
    }
}
