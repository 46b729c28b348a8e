package com.fentazo.auctions.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.fentazo.auctions.automation.ColorManager;

/**
 * Data binding for the lot list's auction header row (row_lot_item_header).
 */
public abstract class RowLotItemHeaderBinding extends ViewDataBinding {
    @NonNull
    public final TextView lblHeaderTitle;
    @Bindable
    protected ColorManager mColorManager;

    public RowLotItemHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView lblHeaderTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lblHeaderTitle = lblHeaderTitle;
    }

    public abstract void setColorManager(@Nullable ColorManager colorManager);

    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }
}
