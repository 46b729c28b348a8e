/*
 * Runs a registration form: it collects name, contact, password and address details, validates
 * them and hands the finished request to the host. onAttach takes the host as the
 * ChangePasswordListener that receives the request. onCreateView binds the views, and
 * onViewCreated wires the adapters, text watchers, listeners and the terms link. onClick serves
 * two buttons. A country field tap records which AddressView owns the field and launches the
 * picker, whose result is written back into that view. The register button checks the fields in a
 * fixed order and stops at the first failure, so only one field is flagged per press.
 */
package com.fentazo.auctions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.automation.ConfigurationManager;
import com.fentazo.auctions.automation.Configurations;
import com.fentazo.auctions.adapter.SpinnerTitleAdapter;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.FragmentGlobalRegistrationBinding;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.ui.SelectCountryActivity;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.Utils;
import com.fentazo.auctions.util.ValidateUtil;

public class RegistrationFragment extends GlobalRegistrationFragment implements CompoundButton.OnCheckedChangeListener {

    public static final int INITIAL_VALUE = 0;
    /**
     * Registered as the fragment is built, because the Activity Result API needs registration
     * before the fragment is started.
     */
    public final ActivityResultLauncher<Intent> countryLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        Intent data = result.getData();
                        // A picker closed without a result returns no Intent, so the chosen
                        // country is left unchanged.
                        if (data == null) {
                            return;
                        }
                        String country = data.getStringExtra(SelectCountryActivity.RESULT_COUNTRY);
                        // countryTargetView was set in onClick just before the launch, so the
                        // country goes to whichever address view was tapped.
                        this.countryTargetView.setCountry(country);
                    }
            );
    public ChangePasswordListener listener;
    public AddressView countryTargetView;
    public Spinner titleSpinner;
    public EditText phoneField;
    public EditText emailField;
    public EditText passwordField;
    public CheckBox firstCheckBox;
    public TextView termsLabel;
    public CheckBox secondCheckBox;
    public TextView secondCheckBoxLabel;
    public NestedScrollView scrollView;
    public Button registerButton;
    public AddressView shippingAddressView;
    public Switch useShippingSwitch;
    public TextView addressLabel;
    public AddressView billingAddressView;
    public AppCompatEditText firstNameField;
    public EditText lastNameField;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement ChangePasswordListener, or this cast throws at attach time;
        // submitRegistration later goes through it.
        listener = (ChangePasswordListener) context;
    }

    @Override
    public final void onClick(View v) {
        // Both address views send their country field taps here, so the code climbs the parents to
        // find which AddressView holds the tapped field.
        if (v.getId() == R.id.txtCountry) {
            View view = v;
            //get the parent address view
            while (view.getParent() != null) {
                //we are looking for edit field inside address view
                view = (ViewGroup) view.getParent();
                if (view instanceof AddressView) {
                    break;
                }
            }

            // The loop stops at the first AddressView or when there is no parent. In the second
            // case the target is null.
            countryTargetView = view instanceof AddressView ? (AddressView) view : null;
            Intent intent = new Intent(getActivity(), SelectCountryActivity.class);
            countryLauncher.launch(intent);
        } else if (v.getId() == R.id.btnRegister) {
            hideKeyboard();
            String title = null;
            // A title is only checked when the layout has a spinner. With no spinner, title stays
            // null and is left off the request.
            if (titleSpinner != null) {
                title = (String) titleSpinner.getSelectedItem();
                // An empty selection always clears title to null, but the alert and the scroll to
                // the top happen only when the build rules require a title.
                if (TextUtils.isEmpty(title)) {
                    if (!DefaultBuildRules.getInstance().isTitleOptionalDuringRegistration()) {
                        scrollView.scrollTo(0, 0);
                        CroutonWrapper.showAlert(getActivity(), R.string.registration_validate_title_error);
                    }
                    title = null;
                }

                // A required title that is still empty ends the submission. An optional one lets
                // it go on with a null title.
                if (!DefaultBuildRules.getInstance().isTitleOptionalDuringRegistration() && TextUtils.isEmpty(title)) {
                    return;
                }
            }
            // requireText returns null for empty input after setting the error and focusing the
            // field, and the early return keeps later fields unchecked.
            String firstName = requireText(firstNameField, R.string.registration_validate_name_error);
            if (TextUtils.isEmpty(firstName)) {
                return;
            }
            String lastName = requireText(lastNameField, R.string.registration_validate_name_error);
            if (TextUtils.isEmpty(lastName)) {
                return;
            }
            String phone = null;
            // Phone is required only when the layout has the field. Without it the request carries
            // a null phone number.
            if (phoneField != null) {
                phone = requireText(phoneField, R.string.registration_validate_phone_error);
                if (TextUtils.isEmpty(phone)) {
                    return;
                }
            }

            String email = emailField.getText().toString();
            if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailField.setError(getString(R.string.registration_validate_email_error));
                email = null;
                emailField.requestFocus();
            }
            if (TextUtils.isEmpty(email)) {
                return;
            }
            String password = passwordField.getText().toString();
            // Any non-empty password passes unless the build rules check length, and then at least
            // 6 characters are needed, so abc12 fails and abc123 passes.
            boolean isPasswordValid = !password.isEmpty();
            if (DefaultBuildRules.getInstance().isValidatingPasswordLength()) {
                isPasswordValid = isPasswordValid && password.length() >= 6;
            }
            if (isPasswordValid) {
                password = passwordField.getText().toString();
            } else {
                passwordField.setError(getString(R.string.registration_validate_password_error));
                password = null;
                passwordField.requestFocus();
            }
            if (TextUtils.isEmpty(password)) {
                return;
            }

            AddressEntry addressEntryShipping = null;
            AddressEntry addressEntryBilling = null;
            // Only the shipping view is checked with validateFields. The billing entry is read as
            // it stands.
            if (!shippingAddressView.validateFields()) {
                return;
            }
            addressEntryShipping = shippingAddressView.getAddressEntry();
            // With the switch on, billing and shipping are the same AddressEntry object.
            if (useShippingSwitch.isChecked()) {
                addressEntryBilling = addressEntryShipping;
            } else {
                addressEntryBilling = billingAddressView.getAddressEntry();
            }
            // A non-zero result is a string resource id, which is shown as the dialog message.
            // Zero means both checkboxes passed.
            int errorId = ValidateUtil.validateCheckboxes(firstCheckBox, secondCheckBox);
            if (errorId != 0) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.error_title_unknown)
                        .setMessage(errorId)
                        .setNeutralButton(R.string.btnOK, null).show();
                return;
            }
            hideKeyboard();
            UserRegistrationRequest entry = new UserRegistrationRequest();
            // An empty or null title is left off, so the request keeps its default title.
            if (!TextUtils.isEmpty(title)) {
                entry.title = (title);
            }
            entry.given_name = (firstName);
            entry.family_name = (lastName);
            entry.password = (password);
            entry.email_address = (email);
            entry.phone_number = (phone);
            entry.shipping_address = (addressEntryShipping);
            entry.billing_address = (addressEntryBilling);
            entry.opt_in_marketing = null;

            // The fragment does not send anything itself. The finished request goes to the host
            // through the listener set in onAttach.
            listener.submitRegistration(entry);
        }
    }

    /**
     * Gives back the field text, or null after showing errorId on the field and moving focus to
     * it. Callers test the result with TextUtils.isEmpty.
     */
    public final String requireText(EditText editText, int errorId) {
        String value = editText.getText().toString();
        if (TextUtils.isEmpty(value)) {
            editText.setError(getString(errorId));
            value = null;
            editText.requestFocus();
        }
        return value;
    }


    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        ColorManager colorManager = brandingController.getColorManager();
        ConfigurationManager configurationManager = brandingController.getConfigurationManager();

        FragmentGlobalRegistrationBinding binding =
                DataBindingUtil.inflate(
                        inflater, R.layout.fragment_global_registration, container, false, null);
        // Layout expressions get their colors and configuration from these two managers, taken
        // from brandingController.
        binding.setColorManager(colorManager);
        binding.setConfigurationManager(configurationManager);

        View rootView = binding.getRoot();

        scrollView = binding.rootScrollView;
        titleSpinner = binding.spinnerTitle;
        firstNameField = binding.txtFirstName;
        lastNameField = binding.txtLastName;
        emailField = binding.txtEmail;
        phoneField = binding.txtPhoneNumber;
        passwordField = binding.txtPassword;
        shippingAddressView = binding.regShippingAddressView;
        useShippingSwitch = binding.registrationUseShippingAddress;
        addressLabel = binding.lblAddressLabel;
        billingAddressView = binding.regBillingAddressView;
        firstCheckBox = binding.checkboxFirst;
        termsLabel = binding.labelCheckboxFirst;
        secondCheckBox = binding.checkboxSecond;
        secondCheckBoxLabel = binding.labelCheckboxSecond;
        registerButton = binding.btnRegister;

        getSupportActionBar().setTitle(R.string.send_registration_email_subject);

        return rootView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title spinner is only filled when the layout includes one, which matches the null
        // check in onClick.
        if (titleSpinner != null) {
            final String[] titleArray = getResources().getStringArray(R.array.title_array);
            // Create an ArrayAdapter using the string array and a default spinner layout
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getBaseActivity(), android.R.layout.simple_spinner_item, titleArray);

            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Apply the adapter to the spinner
            titleSpinner.setAdapter(new SpinnerTitleAdapter(adapter, getString(R.string.registration_spinner_title)));

        }
        firstNameField.addTextChangedListener(new ClearErrorWatcher(firstNameField, 0));
        firstNameField.requestFocus();
        lastNameField.addTextChangedListener(new ClearErrorWatcher(lastNameField, 0));
        emailField.addTextChangedListener(new ClearErrorWatcher(emailField, 1));
        phoneField.addTextChangedListener(new ClearErrorWatcher(phoneField, 1));
        passwordField.addTextChangedListener(new ClearErrorWatcher(passwordField, 1));
        // The default typeface is set, and PasswordTransformationMethod then masks the typed
        // characters.
        passwordField.setTypeface(Typeface.DEFAULT);
        passwordField.setTransformationMethod(new PasswordTransformationMethod());

        // The shipping view, and the billing view below, share this fragment as their country
        // click listener. onClick then works out which view was tapped by walking up the view
        // tree.
        shippingAddressView.setCountryClickListener(this);

        if (useShippingSwitch != null) {
            useShippingSwitch.setOnCheckedChangeListener(this);
        }

        Utils.setBillingAddressSameAs(addressLabel, brandingController.getConfigurationManager());
        if (billingAddressView != null) {
            billingAddressView.setCountryClickListener(this);
        }

        // The terms link and the age label are set up only when both checkboxes exist.
        if (firstCheckBox != null && secondCheckBox != null) {

            // LinkMovementMethod lets spans in the label receive taps, so TermsSpan can respond.
            termsLabel.setMovementMethod(LinkMovementMethod.getInstance());

            String termsMessage = getString(R.string.terms_and_conditions_checkbox);
            String termsLabelText = getString(R.string.terms_and_conditions);
            String fullString = String.format("%s %s", termsMessage, termsLabelText);
            SpannableStringBuilder spanText = new SpannableStringBuilder(fullString);
            //only add terms label as link if terms are available
            if (DefaultBuildRules.getInstance().isTermsAvailable()) {
                int linkStart = fullString.indexOf(termsLabelText);
                int linkEnd = termsMessage.length() + termsLabelText.length() + 1;
                spanText.setSpan(new TermsSpan(this), linkStart, linkEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_light)), linkStart, linkEnd, 0);
            }

            termsLabel.setText(spanText);

            String minAgeDefault = getResources().getString(R.string.min_age_requirement);
            Configurations configurations = BaseApplication.getAppInstance().getBrandingController().getConfigurationManager().getConfigurations();
            // The configured minimum age is used when configurations are loaded. Otherwise the
            // resource default is used.
            String minAge = configurations != null ? configurations.getAuctionRegistrationMinAge() : minAgeDefault;

            String ageMessage = getResources().getString(R.string.age_checkbox, minAge);
            secondCheckBoxLabel.setText(ageMessage);

            //hide the age checkbox unless age confirmation is required
            if (!DefaultBuildRules.getInstance().hasUserRegistrationAgeConfirmation()) {
                secondCheckBox.setVisibility(View.GONE);
                secondCheckBoxLabel.setVisibility(View.GONE);
            }
        }
        registerButton.setOnClickListener(this);
        scrollView.setOnTouchListener(new ViewTouchListener(INITIAL_VALUE, this));
    }

    @Override
    public final String getAnalyticsScreenName() {
        // Analytics report this screen under BidderRegistrationFirstStepFragment's simple name.
        return BidderRegistrationFirstStepFragment.class.getSimpleName();
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the billing form is hidden because onClick reuses the shipping address.
        // When unchecked, it is shown and read separately.
        billingAddressView.setVisibility(isChecked ? View.GONE : View.VISIBLE);
    }
}
