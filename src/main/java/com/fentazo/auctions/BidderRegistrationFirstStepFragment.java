/*
 * Collects a bidder's email, password, names and phone on the first registration screen, checks
 * them when Next is tapped, and hands the data to the host activity before moving to the second
 * step. The host is taken as the callbacks object in onAttach and later cast to AuthActivity, so
 * it must be both. onCreateView inflates the layout through data binding with the brand's color
 * manager. onViewCreated finds the fields and wires the two clickable views, and onClick reads
 * those fields, so it depends on the view having been created first. The terms link opens a web
 * page in a separate activity.
 */
package com.fentazo.auctions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import com.fentazo.auctions.automation.ColorManager;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.FragmentRegistrationFirstStepBinding;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.svc.node.UserRegistrationRequest;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.WebViewActivity;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.MenuDrawerActivity;
import com.fentazo.auctions.util.RegistrationRequestHelper;
import com.fentazo.auctions.util.ValidateUtil;

public class BidderRegistrationFirstStepFragment extends RegistrationFirstStepFragment {

    public EditText regEmail;
    public EditText regPassword;
    public EditText regFirstName;
    public EditText regLastName;
    public EditText regPhone;
    public CheckBox regCheckboxTerms;
    public EditText regConfirmPassword;
    /**
     * Host activity set in onAttach; onClick also casts it to AuthActivity to store the
     * registration request there.
     */
    public BidderRegistrationCallbacks callbacks;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // A host that does not implement the callbacks fails at attach time with
        // UnsupportedOperationException rather than later on a click.
        if (activity instanceof BidderRegistrationCallbacks) {
            callbacks = (BidderRegistrationCallbacks) activity;
        } else {
            throw new UnsupportedOperationException("Activity must implement BidderRegistrationFragment.Callbacks");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Click listeners are attached only to views found in the layout; onClick tells the Next
        // button and the terms link apart by their IDs.
        View txtTermsRead = findViewById(R.id.regTermsRead);
        if (txtTermsRead != null) {
            txtTermsRead.setOnClickListener(this);
        }
        View nextBtn = findViewById(R.id.regBtnNext);
        if (nextBtn != null) {
            nextBtn.setOnClickListener(this);
        }

        regCheckboxTerms = (CheckBox) findViewById(R.id.regCheckboxTerms);
        regLastName = (EditText) findViewById(R.id.regLastName);
        regPassword = (EditText) findViewById(R.id.regPassword);
        regConfirmPassword = (EditText) findViewById(R.id.regConfirmPassword);
        regPhone = (EditText) findViewById(R.id.regPhone);
        regEmail = (EditText) findViewById(R.id.regEmail);
        regFirstName = (EditText) findViewById(R.id.regFirstName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ColorManager colorManager = brandingController.getColorManager();
        // Inflated with attachToParent false, since the fragment manager adds the returned root to
        // the container itself.
        FragmentRegistrationFirstStepBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_registration_first_step, container, false, null);
        binding.setColorManager(colorManager);

        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.regBtnNext) {
            // The checks form one else-if chain, so only the first failing field gets an error:
            // with an empty password and an empty phone, only the password error appears. The
            // terms check applies only when the checkbox exists and is visible. The password
            // confirmation is compared only when the build rules enable it and every earlier check
            // passed.
            boolean isValid = true;
            String emailText = regEmail.getText().toString();

            if (!ValidateUtil.validateTextFieldNonEmpty(regEmail)
                    && Patterns.EMAIL_ADDRESS.matcher(regEmail.getText().toString()).matches()) {

                ValidateUtil.setError((Activity) getContext(), regEmail, getString(R.string.bidder_registration_email_required));
                isValid = false;
            } else if (!Patterns.EMAIL_ADDRESS.matcher(emailText).matches()) {
                ValidateUtil.setError((Activity) getContext(), regEmail, getString(R.string.bidder_registration_correct_email_required));
                isValid = false;
            } else if (!ValidateUtil.validateTextFieldNonEmpty(this.regPassword)) {
                ValidateUtil.setError((Activity) getContext(), regPassword, getString(R.string.bidder_registration_password_required));
                isValid = false;
            } else if (!ValidateUtil.validateTextFieldNonEmpty(this.regFirstName)) {
                ValidateUtil.setError((Activity) getContext(), regFirstName, getString(R.string.bidder_registration_first_name_required));
                isValid = false;
            } else if (!ValidateUtil.validateTextFieldNonEmpty(this.regLastName)) {
                ValidateUtil.setError((Activity) getContext(), regLastName, getString(R.string.bidder_registration_last_name_required));
                isValid = false;
            } else if (!ValidateUtil.validateTextFieldNonEmpty(this.regPhone)) {
                ValidateUtil.setError((Activity) getContext(), regPhone, getString(R.string.bidder_registration_phone_required));
                isValid = false;
            } else if (this.regCheckboxTerms != null && this.regCheckboxTerms.getVisibility() == View.VISIBLE
                    && !this.regCheckboxTerms.isChecked()) {
                showToast(R.string.bidder_registration_should_accept_terms);
                isValid = false;
            } else if (DefaultBuildRules.getInstance().hasRegistrationPasswordConfirmation()) {
                if (!regPassword.getText().toString().equals(regConfirmPassword.getText().toString())) {
                    ValidateUtil.setError((Activity) getContext(), regConfirmPassword, getString(R.string.bidder_registration_password_confirm_must_be_thesame));
                    isValid = false;
                }
            }
            if (isValid) {
                // The contact fields go into an UpdateCustomerRequest, which the helper then
                // merges into the registration request kept by the host.
                UpdateCustomerRequest friend = new UpdateCustomerRequest();

                if (regLastName != null) {
                    friend.company_name = regLastName.getText().toString();
                }

                friend.phone_number = regPhone.getText().toString();

                friend.given_name = regFirstName.getText().toString();
                friend.family_name = regLastName.getText().toString();

                BidderRegistrationCallbacks callbacks = this.callbacks;
                String email = regEmail.getText().toString();
                String password = regPassword.getText().toString();

                AuthActivity activity = (AuthActivity) callbacks;

                // A fresh request is created on the first pass so the helper always has one to
                // merge into. The merged result replaces the stored one, so the password and email
                // set next land on the same object the host keeps.
                if (activity.registrationRequest == null) {
                    activity.registrationRequest = new UserRegistrationRequest();
                }
                UserRegistrationRequest userRegistrationRequest = RegistrationRequestHelper.adaptRegistrationRequest(activity.registrationRequest, friend);
                activity.registrationRequest = userRegistrationRequest;

                userRegistrationRequest.password = password;
                activity.registrationRequest.email_address = email;

                // The second step starts with whatever shipping address is already on the stored
                // request.
                activity.onReplaceFragment(RegistrationSecondStepFragment.newInstance(activity.registrationRequest.shipping_address), true);

                hideKeyboard();
            }
        } else if (v.getId() == R.id.regTermsRead) {
            // Opens the terms page in WebViewActivity as a non-top-level screen tied to the login
            // drawer option.
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra(WebViewActivity.ARG_PAGE, "terms-and-conditions-root");
            intent.putExtra(WebViewActivity.ARG_TOP_LEVEL, false);
            intent.putExtra(WebViewActivity.ARG_MENU_DRAWER_OPTION, MenuDrawerActivity.MenuDrawerOption.LOGIN.getValue());
            startActivity(intent);
        }
    }

    @Override
    public String getAnalyticsScreenName() {
        // Reported as the class's simple name, so renaming the class changes the analytics screen
        // name.
        return BidderRegistrationFirstStepFragment.class.getSimpleName();
    }
}
