package com.fentazo.auctions;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.UserChangePasswordErrorEvent;
import com.fentazo.auctions.event.UserChangePasswordSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.job.user.UserChangePasswordJob;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.AuthDialogClickListener;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ValidateUtil;

import de.greenrobot.event.EventBus;

/**
 * Changes the signed-in user's password (UserChangePasswordJob); once the server takes it, the
 * saved credentials hold the new password.
 */
public class ChangePasswordFragment extends Fragment {

    private EditText oldPassword;
    private EditText newPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        oldPassword = view.findViewById(R.id.txtOldPassword);
        newPassword = view.findViewById(R.id.txtNewPassword);
        oldPassword.addTextChangedListener(new ClearErrorWatcher(oldPassword, 1));
        newPassword.addTextChangedListener(new ClearErrorWatcher(newPassword, 1));
        view.findViewById(R.id.btnChangePassword).setOnClickListener(v -> changePassword());
        return view;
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

    private void changePassword() {
        boolean hasNew = ValidateUtil.validateTextFieldNonEmpty(newPassword);
        boolean hasOld = ValidateUtil.validateTextFieldNonEmpty(oldPassword);
        if (!hasNew) {
            ValidateUtil.setError(newPassword, getString(R.string.error_field_required));
        }
        if (!hasOld) {
            ValidateUtil.setError(oldPassword, getString(R.string.error_field_required));
        }
        if (hasOld && hasNew) {
            BaseApplication.getAppInstance().getJobManager().addJobInBackground(new UserChangePasswordJob(
                    new UserChangePasswordJob.UserChangePasswordRequest(AuthController.getInstance().getUser(),
                            oldPassword.getText().toString(), newPassword.getText().toString())));
        }
    }

    public void onEventMainThread(UserChangePasswordSuccessEvent event) {
        AuthController.getInstance().saveCredentials(AuthController.getInstance().getUser(), newPassword.getText().toString());
        new AlertDialog.Builder(requireContext()).setMessage(R.string.password_changed)
                .setPositiveButton(R.string.btnOK, new AuthDialogClickListener((AuthActivity) requireActivity(), 0)).show();
    }

    public void onEventMainThread(UserChangePasswordErrorEvent event) {
        ClientErrorWrapper.showErrorDialog(requireContext(), event.getError());
    }
}
