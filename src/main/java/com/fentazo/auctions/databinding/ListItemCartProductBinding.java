package com.fentazo.auctions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** The binding of list_item_cart_product: its views by id. */
public abstract class ListItemCartProductBinding extends ViewDataBinding {
    @NonNull
    public final ListItemRetailProductBinding include;
    @NonNull
    public final android.widget.Spinner spinnerQuantity;
    @NonNull
    public final android.widget.Button buttonRemove;

    public ListItemCartProductBinding(Object bindingComponent, View root, int localFieldCount, ListItemRetailProductBinding include, android.widget.Spinner spinnerQuantity, android.widget.Button buttonRemove) {
        super(bindingComponent, root, localFieldCount);
        this.include = include;
        this.spinnerQuantity = spinnerQuantity;
        this.buttonRemove = buttonRemove;
    }
}
