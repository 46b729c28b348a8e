package com.fentazo.auctions.util;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import com.fentazo.auctions.event.UserProfileRefreshedEvent;

/** Base of the app's screens. */
public abstract class BaseActivity extends AppCompatActivity {

    public BaseApplication getBaseApplication() {
        return (BaseApplication) getApplication();
    }

    public com.fentazo.auctions.controller.UserController getUserController() {
        return getBaseApplication().getUserController();
    }

    /** Back, from the toolbar or the device: leaves the screen. */
    public void onBackButtonPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    /** An info dialog with the message and an OK button. */
    public void showInfoDialog(String message) {
        new android.app.AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onDialogClick(this, dialog, which)).show();
    }

    /** A click in one of the screen's info dialogs: it closes the dialog. */
    public static void onDialogClick(BaseActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** A click in a dialog whose answer ends the screen: it closes the dialog and the screen. */
    public static void onSecondaryDialogClick(BaseActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }

    /** Clears the screen's alerts when it closes: one left waiting would hold up all later ones. */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CroutonWrapper.cleanup(this);
    }

    /** The user's details were loaded again; screens that show them take them from here. */
    public void onEventMainThread(UserProfileRefreshedEvent event) {
    }
}
