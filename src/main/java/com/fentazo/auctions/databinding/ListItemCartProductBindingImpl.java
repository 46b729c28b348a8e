package com.fentazo.auctions.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fentazo.auctions.brentwoodwine.R;

/** list_item_cart_product has no variables: the binding only finds its views (tagged binding_1 to binding_3). */
public class ListItemCartProductBindingImpl extends ListItemCartProductBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);

    static {
        sIncludes.setIncludes(0, new String[] {"list_item_retail_product"}, new int[] {1}, new int[] {R.layout.list_item_retail_product});
    }

    public ListItemCartProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, null));
    }

    private ListItemCartProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ListItemRetailProductBinding) bindings[1], (android.widget.Spinner) bindings[2], (android.widget.Button) bindings[3]);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        this.spinnerQuantity.setTag(null);
        this.buttonRemove.setTag(null);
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
