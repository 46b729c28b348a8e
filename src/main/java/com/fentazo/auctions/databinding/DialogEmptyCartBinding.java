package com.fentazo.auctions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** The binding of dialog_empty_cart: its views by id. */
public abstract class DialogEmptyCartBinding extends ViewDataBinding {


    public DialogEmptyCartBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);

    }
}
