package com.fentazo.auctions.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.brentwoodwine.R;

/** fragment_registration_first_step: the root (layout/fragment_registration_first_step_0) and its next button; the brand's colour on the button. */
public class FragmentRegistrationFirstStepBindingImpl extends FragmentRegistrationFirstStepBinding {

    private long mDirtyFlags = -1L;

    public FragmentRegistrationFirstStepBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, (Button) root.findViewById(R.id.regBtnNext));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void setColorManager(@Nullable ColorManager colorManager) {
        this.mColorManager = colorManager;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ColorManager value = mColorManager;
        if (value != null) {
            regBtnNext.setBackgroundColor(value.getThemeColor());
        }
    }
}
