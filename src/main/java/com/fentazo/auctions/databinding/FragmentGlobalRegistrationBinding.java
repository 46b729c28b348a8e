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
import androidx.databinding.ViewDataBinding;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.ui.widget.AddressView;

/** The binding of fragment_global_registration, the account registration form: its views by id, its colorManager and configurationManager. */
public abstract class FragmentGlobalRegistrationBinding extends ViewDataBinding {

    @NonNull
    public final NestedScrollView rootScrollView;
    @NonNull
    public final Spinner spinnerTitle;
    @NonNull
    public final AppCompatEditText txtFirstName;
    @NonNull
    public final EditText txtLastName;
    @NonNull
    public final EditText txtEmail;
    @NonNull
    public final EditText txtPhoneNumber;
    @NonNull
    public final EditText txtPassword;
    @NonNull
    public final AddressView regShippingAddressView;
    @NonNull
    public final Switch registrationUseShippingAddress;
    @NonNull
    public final TextView lblAddressLabel;
    @NonNull
    public final AddressView regBillingAddressView;
    @NonNull
    public final CheckBox checkboxFirst;
    @NonNull
    public final TextView labelCheckboxFirst;
    @NonNull
    public final CheckBox checkboxSecond;
    @NonNull
    public final TextView labelCheckboxSecond;
    @NonNull
    public final Button btnRegister;
    @Nullable
    protected ColorManager mColorManager;
    @Nullable
    protected ConfigurationManager mConfigurationManager;

    protected FragmentGlobalRegistrationBinding(Object bindingComponent, View root, int localFieldCount,
            NestedScrollView rootScrollView, Spinner spinnerTitle, AppCompatEditText txtFirstName, EditText txtLastName,
            EditText txtEmail, EditText txtPhoneNumber, EditText txtPassword, AddressView regShippingAddressView,
            Switch registrationUseShippingAddress, TextView lblAddressLabel, AddressView regBillingAddressView,
            CheckBox checkboxFirst, TextView labelCheckboxFirst, CheckBox checkboxSecond, TextView labelCheckboxSecond,
            Button btnRegister) {
        super(bindingComponent, root, localFieldCount);
        this.rootScrollView = rootScrollView;
        this.spinnerTitle = spinnerTitle;
        this.txtFirstName = txtFirstName;
        this.txtLastName = txtLastName;
        this.txtEmail = txtEmail;
        this.txtPhoneNumber = txtPhoneNumber;
        this.txtPassword = txtPassword;
        this.regShippingAddressView = regShippingAddressView;
        this.registrationUseShippingAddress = registrationUseShippingAddress;
        this.lblAddressLabel = lblAddressLabel;
        this.regBillingAddressView = regBillingAddressView;
        this.checkboxFirst = checkboxFirst;
        this.labelCheckboxFirst = labelCheckboxFirst;
        this.checkboxSecond = checkboxSecond;
        this.labelCheckboxSecond = labelCheckboxSecond;
        this.btnRegister = btnRegister;
    }

    public abstract void setColorManager(@Nullable ColorManager colorManager);

    public abstract void setConfigurationManager(@Nullable ConfigurationManager configurationManager);
}
