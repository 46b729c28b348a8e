package com.fentazo.auctions.ui;

import android.content.DialogInterface;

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
}
