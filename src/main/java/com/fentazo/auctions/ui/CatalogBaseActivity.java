package com.fentazo.auctions.ui;

import android.content.DialogInterface;

import androidx.activity.result.ActivityResult;

import com.fentazo.auctions.util.MenuDrawerActivity;

/**
 * Base of the lot catalogue screens; the auction they show comes in the ARG_AUCTION extra.
 */
public abstract class CatalogBaseActivity extends MenuDrawerActivity {

    public static final String ARG_AUCTION = "arg_auction";

    /** A button of one of the catalogue's dialogs: the dialog closes. */
    public static void onDialogButtonClick(CatalogBaseActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** Back from signing in (CatalogBaseResultCallback kind 0): the drawer's sign-in result. */
    public static void onAuthResult(CatalogBaseActivity activity, ActivityResult result) {
        onSignInResult(activity, result);
    }

    /** Back from a lot (CatalogBaseResultCallback's other kinds): the drawer's lot-review result. */
    public static void onLotDetailResult(CatalogBaseActivity activity, ActivityResult result) {
        onItemReviewResult(activity, result);
    }
}
