package com.fentazo.auctions.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fentazo.auctions.ClearErrorWatcher;
import com.fentazo.auctions.SellProcessStepListener;
import com.fentazo.auctions.UnverifiedEmailNotice;
import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.databinding.ViewSigninV2Binding;
import com.fentazo.auctions.event.LoginEmailVerificationFailureEvent;
import com.fentazo.auctions.event.LoginErrorEvent;
import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.event.UserResetPasswordErrorEvent;
import com.fentazo.auctions.event.UserResetPasswordSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.job.user.UserLoginJob;
import com.fentazo.auctions.svc.job.user.UserResetPasswordJob;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ValidateUtil;

import de.greenrobot.event.EventBus;

/**
 * The email and password sign-in form (view_signin_v2): checks that both fields are filled, runs
 * UserLoginJob, and shows the job's error, or tells AuthActivity that the user is signed in. The
 * forgot-password link asks the server to reset the password of the email typed in; "create
 * account" opens the registration form.
 */
public class SignInFragment extends Fragment {

    private ViewSigninV2Binding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ViewSigninV2Binding.inflate(inflater, container, false);
        binding.setColorManager(BaseApplication.getAppInstance().getBrandingController().getColorManager());
        binding.txtEmail.addTextChangedListener(new ClearErrorWatcher(binding.txtEmail, 1));
        binding.txtPassword.addTextChangedListener(new ClearErrorWatcher(binding.txtPassword, 1));
        binding.btnLogin.setOnClickListener(v -> signIn());
        binding.btnForgotPassword.setOnClickListener(v -> resetPassword());
        binding.getRoot().findViewById(R.id.btnCreateAccount).setOnClickListener(v -> ((AuthActivity) requireActivity()).showRegistration());
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void signIn() {
        boolean hasPassword = ValidateUtil.validateTextFieldNonEmpty(binding.txtPassword);
        boolean hasEmail = ValidateUtil.validateTextFieldNonEmpty(binding.txtEmail);
        if (!hasPassword) {
            ValidateUtil.setError(binding.txtPassword, getString(R.string.error_field_required));
        }
        if (!hasEmail) {
            ValidateUtil.setError(binding.txtEmail, getString(R.string.error_field_required));
        }
        if (hasEmail && hasPassword) {
            binding.btnLogin.setEnabled(false);
            BaseApplication.getAppInstance().getJobManager().addJobInBackground(new UserLoginJob(
                    binding.txtEmail.getText().toString().trim(), binding.txtPassword.getText().toString()));
        }
    }

    private void resetPassword() {
        if (!ValidateUtil.validateTextFieldNonEmpty(binding.txtEmail)) {
            ValidateUtil.setError(binding.txtEmail, getString(R.string.error_field_required));
            return;
        }
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new UserResetPasswordJob(
                new UserResetPasswordJob.UserResetPasswordRequest(binding.txtEmail.getText().toString().trim())));
    }

    public void onEventMainThread(UserResetPasswordSuccessEvent event) {
        new AlertDialog.Builder(requireContext()).setMessage(R.string.reset_password_sent)
                .setPositiveButton(R.string.btnOK, null).show();
    }

    public void onEventMainThread(UserResetPasswordErrorEvent event) {
        ClientErrorWrapper.showErrorDialog(requireContext(), event.getError());
    }

    public void onEventMainThread(LoginSuccessEvent event) {
        ((AuthActivity) requireActivity()).onSignedIn();
    }

    public void onEventMainThread(LoginErrorEvent event) {
        binding.btnLogin.setEnabled(true);
        ClientErrorWrapper.showErrorDialog(requireContext(), event.getError());
    }

    public void onEventMainThread(LoginEmailVerificationFailureEvent event) {
        binding.btnLogin.setEnabled(true);
        new UnverifiedEmailNotice((SellProcessStepListener) requireActivity(), event.errorMessage.access_token)
                .show(requireContext(), event.errorMessage.getMessage());
    }
}
