package com.fentazo.auctions;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.DeleteAccountErrorEvent;
import com.fentazo.auctions.event.DeleteAccountSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.job.user.DeleteAccountJob;
import com.fentazo.auctions.svc.node.DeleteAccountRequest;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.AuthDialogClickListener;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ValidateUtil;

import de.greenrobot.event.EventBus;

/**
 * Deletes the signed-in user's account (DeleteAccountJob), confirmed with their password; then
 * the host AuthActivity logs out and opens the home screen.
 */
public class DeleteAccountFragment extends Fragment {

    private EditText password;
    private EditText reason;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delete_account, container, false);
        password = view.findViewById(R.id.txtPassword);
        reason = view.findViewById(R.id.txtReason);
        password.addTextChangedListener(new ClearErrorWatcher(password, 1));
        view.findViewById(R.id.btnDeleteAccount).setOnClickListener(v -> deleteAccount());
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

    private void deleteAccount() {
        if (!ValidateUtil.validateTextFieldNonEmpty(password)) {
            ValidateUtil.setError(password, getString(R.string.error_field_required));
            return;
        }
        DeleteAccountRequest request = new DeleteAccountRequest();
        request.password = password.getText().toString();
        request.reason = reason.getText().toString();
        BaseApplication.getAppInstance().getJobManager().addJobInBackground(new DeleteAccountJob(request));
    }

    public void onEventMainThread(DeleteAccountSuccessEvent event) {
        // the account is gone: its confirmation signs the user out and opens the home screen
        new AlertDialog.Builder(requireContext()).setMessage(R.string.delete_account_done).setCancelable(false)
                .setPositiveButton(R.string.btnOK, new AuthDialogClickListener((AuthActivity) requireActivity(), 1)).show();
    }

    public void onEventMainThread(DeleteAccountErrorEvent event) {
        ClientErrorWrapper.showErrorDialog(requireContext(), event.getError());
    }
}
