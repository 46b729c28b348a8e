package com.fentazo.auctions.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fentazo.auctions.automation.ColorManager;

/** The binding of fragment_registration_first_step: its next button and its colorManager. */
public abstract class FragmentRegistrationFirstStepBinding extends ViewDataBinding {

    @NonNull
    public final Button regBtnNext;
    @Nullable
    protected ColorManager mColorManager;

    protected FragmentRegistrationFirstStepBinding(Object bindingComponent, View root, int localFieldCount, Button regBtnNext) {
        super(bindingComponent, root, localFieldCount);
        this.regBtnNext = regBtnNext;
    }

    public abstract void setColorManager(@Nullable ColorManager colorManager);
}
