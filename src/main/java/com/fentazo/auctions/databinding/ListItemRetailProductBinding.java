package com.fentazo.auctions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** The binding of list_item_retail_product: its views by id. */
public abstract class ListItemRetailProductBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView retailImage;
    @NonNull
    public final android.widget.TextView retailTitle;
    @NonNull
    public final android.widget.TextView retailSubtitle;
    @NonNull
    public final android.widget.TextView retailPrice;

    public ListItemRetailProductBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView retailImage, android.widget.TextView retailTitle, android.widget.TextView retailSubtitle, android.widget.TextView retailPrice) {
        super(bindingComponent, root, localFieldCount);
        this.retailImage = retailImage;
        this.retailTitle = retailTitle;
        this.retailSubtitle = retailSubtitle;
        this.retailPrice = retailPrice;
    }
}
