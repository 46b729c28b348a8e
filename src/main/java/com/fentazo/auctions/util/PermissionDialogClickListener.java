/*
 * Dialog button listener for a PermissionDialog: a stored which of 0 routes the click to
 * dispatchAccept and any other value to dispatchDeny, each receiving the dialog, the
 * DialogInterface and the pressed button.
 */
package com.fentazo.auctions.util;

import android.content.DialogInterface;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final int which;
    public final PermissionDialog dialog;

    public PermissionDialogClickListener(PermissionDialog permissionDialog, int which) {
        this.which = which;
        this.dialog = permissionDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int button) {
        // The stored which, not the button argument, picks accept or deny, so a single instance
        // set on both buttons would take the same path for either.
        switch (this.which) {
            case 0:
                PermissionDialog.dispatchAccept(this.dialog, dialogInterface, button);
                return;
            default:
                PermissionDialog.dispatchDeny(this.dialog, dialogInterface, button);
                return;
        }
    }
}
