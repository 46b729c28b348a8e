package com.fentazo.auctions.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.ui.widget.AddressView;

/** fragment_global_registration: the root (layout/fragment_global_registration_0) and its views by id; the brand's colour on the register button. */
public class FragmentGlobalRegistrationBindingImpl extends FragmentGlobalRegistrationBinding {

    private long mDirtyFlags = -1L;

    public FragmentGlobalRegistrationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0, (NestedScrollView) root, (Spinner) root.findViewById(R.id.spinnerTitle),
                (AppCompatEditText) root.findViewById(R.id.txtFirstName), (EditText) root.findViewById(R.id.txtLastName),
                (EditText) root.findViewById(R.id.txtEmail), (EditText) root.findViewById(R.id.txtPhoneNumber),
                (EditText) root.findViewById(R.id.txtPassword), (AddressView) root.findViewById(R.id.regShippingAddressView),
                (Switch) root.findViewById(R.id.registrationUseShippingAddress), (TextView) root.findViewById(R.id.lblAddressLabel),
                (AddressView) root.findViewById(R.id.regBillingAddressView), (CheckBox) root.findViewById(R.id.checkboxFirst),
                (TextView) root.findViewById(R.id.labelCheckboxFirst), (CheckBox) root.findViewById(R.id.checkboxSecond),
                (TextView) root.findViewById(R.id.labelCheckboxSecond), (Button) root.findViewById(R.id.btnRegister));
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
    public void setConfigurationManager(@Nullable ConfigurationManager configurationManager) {
        this.mConfigurationManager = configurationManager;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        ColorManager value = mColorManager;
        if (value != null) {
            btnRegister.setBackgroundColor(value.getThemeColor());
        }
    }
}
