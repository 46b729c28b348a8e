package com.fentazo.auctions.databinding;

import android.view.View;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.fentazo.auctions.automation.ColorManager;

/** The binding of fragment_sellprocess_details: its views by id and its colorManager. */
public abstract class FragmentSellprocessDetailsBinding extends ViewDataBinding {

    @NonNull
    public final Button btnNext;
    @Nullable
    protected ColorManager mColorManager;

    protected FragmentSellprocessDetailsBinding(Object bindingComponent, View root, int localFieldCount, Button btnNext) {
        super(bindingComponent, root, localFieldCount);
        this.btnNext = btnNext;
    }

    @Nullable
    public ColorManager getColorManager() {
        return mColorManager;
    }

    public abstract void setColorManager(@Nullable ColorManager colorManager);
}
