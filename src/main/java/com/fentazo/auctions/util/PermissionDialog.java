package com.fentazo.auctions.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;

/**
 * The class to display dialogs with statuses of permissions granted/deny.
 */
public class PermissionDialog {

    private final String message;
    private final String title;
    private final String acceptBtnText;
    private final String denyBtnText;
    private final Activity activity;
    private final OnDenyButtonClickListener denyButtonClickListener;
    private final OnAcceptButtonClickListener acceptButtonClickListener;

    /**
     * Initialization of the dialog.
     *
     * @param activity the activity.
     * @param title title for the dialog.
     * @param message message for the dialog.
     * @param acceptBtnText text for the accept button.
     * @param denyBtnText text for the deny button.
     * @param denyButtonClickListener the listener of clicks to the deny button.
     * @param acceptButtonClickListener the listener of clicks to the accept button.
     */
    public PermissionDialog(
            Activity activity,
            String title,
            String message,
            String acceptBtnText,
            String denyBtnText,
            OnDenyButtonClickListener denyButtonClickListener,
            OnAcceptButtonClickListener acceptButtonClickListener) {

        this.message = message;
        this.title = title;
        this.acceptBtnText = acceptBtnText;
        this.denyBtnText = denyBtnText;
        this.activity = activity;
        this.denyButtonClickListener = denyButtonClickListener;
        this.acceptButtonClickListener = acceptButtonClickListener;
    }

    /* call from activity to show dialog */
    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        // The message is parsed as HTML, so markup in it is rendered and literal angle brackets
        // must be escaped.
        builder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        DialogInterface.OnClickListener listener =
                (dialogInterface, which) -> dispatchAccept(this, dialogInterface, which);
        DialogInterface.OnClickListener l =
                (dialogInterface, which) -> dispatchDeny(this, dialogInterface, which);
        builder.setPositiveButton(acceptBtnText, listener);
        builder.setNegativeButton(denyBtnText, l);
        // Not cancelable, so the dialog can only be closed through one of the two buttons.
        builder.setCancelable(false);
        // Skips showing on a finishing activity, where attaching a window would fail; in that case
        // neither listener is ever called.
        if (!activity.isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Listeners are optional; a null listener means the click only dismisses the dialog.
     */
    public static void dispatchDeny(PermissionDialog dialog, DialogInterface d, int which) {
        if (dialog.denyButtonClickListener != null) {
            dialog.denyButtonClickListener.onDenyButtonClick(d, which);
        }
    }

    public static void dispatchAccept(PermissionDialog dialog, DialogInterface d, int which) {
        if (dialog.acceptButtonClickListener != null) {
            dialog.acceptButtonClickListener.onAcceptButtonClick(d, which);
        }
    }

    /** The interface of the listener of clicks on the deny button. */
    public static interface OnDenyButtonClickListener {
        /**
         * Gets called when a click to the button is detected.
         *
         * @param dialog the dialog.
         * @param which the id of the target button.
         */
        void onDenyButtonClick(DialogInterface dialog, int which);
    }

    /** The interface of the listener of clicks on the accept button. */
    public static interface OnAcceptButtonClickListener {
        /**
         * Gets called when a click to the button is detected.
         *
         * @param dialog the dialog.
         * @param which the id of the target button.
         */
        void onAcceptButtonClick(DialogInterface dialog, int which);
    }
}
