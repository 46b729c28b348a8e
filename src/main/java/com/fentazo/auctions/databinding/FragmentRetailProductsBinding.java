package com.fentazo.auctions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/** The binding of fragment_retail_products: its views by id. */
public abstract class FragmentRetailProductsBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView retailList;
    @NonNull
    public final android.widget.ProgressBar loaderNoData;
    @NonNull
    public final android.widget.ProgressBar loaderPaging;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout containerNoResults;

    public FragmentRetailProductsBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView retailList, android.widget.ProgressBar loaderNoData, android.widget.ProgressBar loaderPaging, androidx.constraintlayout.widget.ConstraintLayout containerNoResults) {
        super(bindingComponent, root, localFieldCount);
        this.retailList = retailList;
        this.loaderNoData = loaderNoData;
        this.loaderPaging = loaderPaging;
        this.containerNoResults = containerNoResults;
    }
}
