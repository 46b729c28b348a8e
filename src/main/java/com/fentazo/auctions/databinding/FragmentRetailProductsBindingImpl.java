package com.fentazo.auctions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** fragment_retail_products has no variables: the binding only finds its views (tagged binding_1 to binding_4). */
public class FragmentRetailProductsBindingImpl extends FragmentRetailProductsBinding {

    public FragmentRetailProductsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private FragmentRetailProductsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1], (android.widget.ProgressBar) bindings[2], (android.widget.ProgressBar) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]);
        ((android.widget.FrameLayout) bindings[0]).setTag(null);
        this.retailList.setTag(null);
        this.loaderNoData.setTag(null);
        this.loaderPaging.setTag(null);
        this.containerNoResults.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
