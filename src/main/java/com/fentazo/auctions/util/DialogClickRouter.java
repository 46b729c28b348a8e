/*
 * Dialog click listener that forwards each click, together with its DialogInterface and button, to
 * one of three static handlers chosen by the option number fixed at construction.
 */
package com.fentazo.auctions.util;

import android.content.Context;
import android.content.DialogInterface;

public final class DialogClickRouter implements DialogInterface.OnClickListener {
    public final int option;
    public final Context context;

    public DialogClickRouter(Context context, int option) {
        this.option = option;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Options 0 and 1 need the context to be a BaseActivity, since it is cast; any other
        // option passes the plain Context to StaticNavigationHandler.onContactUsClick, so it works
        // with any Context.
        switch (this.option) {
            case 0:
                BaseActivity.onDialogClick((BaseActivity) this.context, dialogInterface, which);
                return;
            case 1:
                BaseActivity.onSecondaryDialogClick((BaseActivity) this.context, dialogInterface, which);
                return;
            default:
                StaticNavigationHandler.onContactUsClick(this.context, dialogInterface, which);
                return;
        }
    }
}
