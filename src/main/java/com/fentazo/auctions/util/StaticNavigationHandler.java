/*
 * Opens static info pages and shows registration-status dialogs for an auction.
 * showRegistrationDialog reads the shared user controller to choose the register-to-bid, declined
 * or pending dialog. The register dialog's button opens either an external registration URL or the
 * in-app registration screen. Each dialog is built on the given context, so that context must be
 * able to host dialogs.
 */
package com.fentazo.auctions.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.RegistrationEntry;
import com.fentazo.auctions.ui.BidderRegistrationActivity;
import com.fentazo.auctions.ui.WebViewActivity;

public class StaticNavigationHandler {

    /**
     * The about and bidding pages both open in WebViewActivity with the menu drawer off, chosen by
     * the page key extra.
     */
    public static void showAboutUsView(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_ENABLED, false);
        intent.putExtra(WebViewActivity.ARG_PAGE, "about-us");
        context.startActivity(intent);
    }

    public static void showDeclinedRegistrationDialog(Context context) {
        // The title passes through the HTML converter so markup in the resource shows formatted,
        // and the message embeds the app name. The OK button has no listener, so it only dismisses
        // the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(Utils.getStringFromHtml(context.getResources()
                        .getString(R.string.registration_declined_title)))
                .setMessage(
                        context.getString(R.string.registration_declined_dialog_message, context
                                .getString(R.string.app_name)))
                .setNeutralButton(R.string.btnOK, null);
        builder.show();
    }

    public static void showHowBiddingWorksView(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_ENABLED, false);
        intent.putExtra(WebViewActivity.ARG_PAGE, "how-bidding-works");
        context.startActivity(intent);
    }

    public static void showPendingRegistrationDialog(Context context) {
        // Unlike the declined dialog, this one adds a Contact Us button whose clicks go to a
        // DialogClickRouter built with the context and code 2.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(Utils.getStringFromHtml(context.getResources()
                        .getString(R.string.registration_pending_msg)))
                .setMessage(
                        context.getString(R.string.registration_pending_dialog_message, context
                                .getString(R.string.app_name)))
                .setNeutralButton(R.string.btnOK, null)
                .setPositiveButton(R.string.btnContactUs, new DialogClickRouter(context, 2));
        builder.show();
    }

    /**
     * Shows the dialog the customer's registration for the auction calls for, through the caller's
     * switch table on RegistrationEntry.PendingRegistrationState (declined 1, pending 2): none, the
     * register-to-bid dialog; declined or pending, their dialogs. False when none is shown (approved,
     * or without the customer's details, a guest or not loaded yet, where the server decides).
     */
    public static boolean showRegistrationDialog(Context context, AuctionSummaryEntry auction, int[] stateTable) {
        UserController users = BaseApplication.getAppInstance().getUserController();
        // Registration is looked up by auction id. When customer details are loaded but no
        // registration exists, the customer has not registered, so the register dialog is shown.
        RegistrationEntry registration = users.findRegistration(auction.getId());
        if (users.customerDetails != null && registration == null) {
            showRegisterToBidDialog(context, auction);
            return true;
        }
        // The table is indexed by the state's ordinal, so it needs an entry for every enum
        // constant; a slot holding 2 shows the pending dialog. A null registration without
        // customer details maps to 0, so the method returns false.
        switch (registration == null ? 0 : stateTable[registration.getPendingRegistrationState().ordinal()]) {
            case 1:
                showDeclinedRegistrationDialog(context);
                return true;
            case 2:
                showPendingRegistrationDialog(context);
                return true;
            default:
                return false;
        }
    }

    public static void showRegisterToBidDialog(final Context context,
            final AuctionSummaryEntry auction) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.error_title_unknown)
                .setMessage(R.string.dialog_not_registered)
                .setPositiveButton(R.string.btn_register_to_bid, (dialog, id) -> {
                    // A non-empty feature URL sends the user to a web page built from the
                    // registration_url format with that URL and the auction id; otherwise the
                    // in-app registration screen opens.
                    String featureAuctionRegistrationUrl = DefaultBuildRules.getInstance()
                                                                            .getFeatureAuctionRegistrationUrl();
                    if (!TextUtils.isEmpty(featureAuctionRegistrationUrl)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(
                                String.format(context.getString(R.string.registration_url),
                                        featureAuctionRegistrationUrl, auction.getId())));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, BidderRegistrationActivity.class);
                        // The auction reaches the activity through a static holder rather than the
                        // intent, so it must be set before startActivity. The intent itself
                        // carries only registrationType 1.
                        AuctionSummaryEntryDataHolder.setData(auction);
                        intent.putExtra("registrationType", 1);
                        context.startActivity(intent);
                    }
                })
                .setNeutralButton(R.string.btnCancel, null);
        builder.show();
    }

    /**
     * The signature fits a dialog click callback, but the dialog and button index are ignored: any
     * click opens the About Us page.
     */
    public static void onContactUsClick(Context context, DialogInterface dialog, int which) {
        showAboutUsView(context);
    }
}
