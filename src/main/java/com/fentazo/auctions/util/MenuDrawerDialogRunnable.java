/*
 * Runnable pairing a MenuDrawerActivity.DialogHandler with an AlertDialog; task 0 calls the
 * handler's static showDialog and any other number calls dismissDialog, both given the handler and
 * the dialog.
 */
package com.fentazo.auctions.util;

import android.app.AlertDialog;

public final class MenuDrawerDialogRunnable implements Runnable {
    public final int taskId;
    public final AlertDialog dialog;
    public final MenuDrawerActivity.DialogHandler listener;

    public MenuDrawerDialogRunnable(MenuDrawerActivity.DialogHandler handler, AlertDialog alertDialog, int taskId) {
        this.taskId = taskId;
        this.listener = handler;
        this.dialog = alertDialog;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                MenuDrawerActivity.DialogHandler.showDialog(this.listener, this.dialog);
                return;
            default:
                MenuDrawerActivity.DialogHandler.dismissDialog(this.listener, this.dialog);
                return;
        }
    }
}
