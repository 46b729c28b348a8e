package com.fentazo.auctions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** The binding of fragment_shopping_cart: its views by id. */
public abstract class FragmentShoppingCartBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerDisclaimer;
    @NonNull
    public final android.widget.TextView disclaimerLink;
    @NonNull
    public final android.widget.TextView retailShoppingCartHeader;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView retailCartList;
    @NonNull
    public final android.widget.TextView subtotalValue;
    @NonNull
    public final android.widget.TextView totalValue;
    @NonNull
    public final android.widget.Button buttonProceed;
    @NonNull
    public final android.widget.ProgressBar loader;

    public FragmentShoppingCartBinding(Object bindingComponent, View root, int localFieldCount, androidx.constraintlayout.widget.ConstraintLayout containerDisclaimer, android.widget.TextView disclaimerLink, android.widget.TextView retailShoppingCartHeader, androidx.recyclerview.widget.RecyclerView retailCartList, android.widget.TextView subtotalValue, android.widget.TextView totalValue, android.widget.Button buttonProceed, android.widget.ProgressBar loader) {
        super(bindingComponent, root, localFieldCount);
        this.containerDisclaimer = containerDisclaimer;
        this.disclaimerLink = disclaimerLink;
        this.retailShoppingCartHeader = retailShoppingCartHeader;
        this.retailCartList = retailCartList;
        this.subtotalValue = subtotalValue;
        this.totalValue = totalValue;
        this.buttonProceed = buttonProceed;
        this.loader = loader;
    }
}
