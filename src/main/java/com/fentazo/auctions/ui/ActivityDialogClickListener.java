/*
 * Routes a dialog button press to one of several actions chosen by the kind given at construction;
 * the button index passed to onClick is ignored. Kinds 0 and 3 both send the user to a login
 * screen, from a CatalogBaseActivity or a LiveSalesActivity respectively. Kind 1 hands the press
 * to CatalogResultsActivity.handleDialogConfirm, kind 2 only dismisses the dialog, and any other
 * kind does nothing. The activity passed in must be of the class its kind casts to, or onClick
 * throws ClassCastException.
 */
package com.fentazo.auctions.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;

public final class ActivityDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch taken in onClick and never changes after construction.
     */
    public final int kind;
    public final BaseActivity activity;

    public ActivityDialogClickListener(BaseActivity baseActivity, int n) {
        this.kind = n;
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int n) {
        switch (this.kind) {
            case 0: {
                CatalogBaseActivity catalogBaseActivity = (CatalogBaseActivity)this.activity;
                // Unregistered users go through the Auth0 login screen when that feature is on
                if (DefaultBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered()) {
                    catalogBaseActivity.startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(catalogBaseActivity));
                } else {
                    // Fallback path, taken when the Auth0 feature is off or the user is already
                    // registered; the extra set to true asks AuthActivity to show login.
                    Intent intent = new Intent(catalogBaseActivity, AuthActivity.class);
                    intent.putExtra(AuthActivity.EXTRA_SHOW_LOGIN, true);
                    catalogBaseActivity.startActivity(intent);
                }
                return;
            }
            case 1: {
                ((CatalogResultsActivity)this.activity).handleDialogConfirm();
                return;
            }
            case 2: {
                dialogInterface.dismiss();
                return;
            }
            case 3: {
                LiveSalesActivity liveSalesActivity = (LiveSalesActivity)this.activity;
                // Same test and the same two login paths as kind 0, launched from a
                // LiveSalesActivity instead.
                if (DefaultBuildRules.getInstance().isFeatureAuth0Login() && !AuthController.getInstance().isRegistered()) {
                    liveSalesActivity.startActivity(BaseApplication.getAppInstance().getAuthLogin().getLock().newIntent(liveSalesActivity));
                } else {
                    Intent intent = new Intent(liveSalesActivity, AuthActivity.class);
                    intent.putExtra(AuthActivity.EXTRA_SHOW_LOGIN, true);
                    liveSalesActivity.startActivity(intent);
                }
                return;
            }
            default: {
                return;
            }
        }
    }
}
