/*
 * Shows a dialog for an empty cart with the cart title, a layout inflated through data binding, a
 * browse-retail button routed to DialogClickHandler and a close button. onCreateDialog builds the
 * AlertDialog, keeps it in the dialog field and registers the fragment as its show listener.
 * onShow then recolours the two buttons, which only works once the dialog has been shown.
 */
package com.fentazo.auctions.retail.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.DialogEmptyCartBinding;
import com.fentazo.auctions.DialogClickHandler;

/**
 * in case cart is empty
 */
public class DialogEmptyCart extends DialogFragment implements DialogInterface.OnShowListener
{
    public static final int requestCode = 0;
    /**
     * Set by onCreateDialog and read by onShow; it stays null until the framework has asked for
     * the dialog.
     */
    public AlertDialog dialog;

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        DialogEmptyCartBinding emptyCartBinding = DataBindingUtil.inflate(
                LayoutInflater.from(getActivity()),
                R.layout.dialog_empty_cart,
                null,
                false,
                null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The close button has a null listener, so pressing it only dismisses the dialog.
        builder.setTitle(R.string.my_cart).
                setView(emptyCartBinding.getRoot()).
                setPositiveButton(R.string.browse_retail, new DialogClickHandler(4, this)).
                setNegativeButton(R.string.btnClose, null);
        dialog = builder.create();
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // Reads the stored field; the listener was set on that same dialog, so it matches the
        // parameter.
        Button negativeButton = this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = this.dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.grey_99));
        positiveButton.setTextColor(getResources().getColor(R.color.theme_color));
    }

    public static final class BrowseRetailMessage {
        public BrowseRetailMessage() {}
    }
}
