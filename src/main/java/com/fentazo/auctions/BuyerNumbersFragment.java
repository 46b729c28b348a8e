package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.LoginErrorEvent;
import com.fentazo.auctions.event.LoginSuccessEvent;
import com.fentazo.auctions.svc.err.ClientErrorWrapper;
import com.fentazo.auctions.svc.job.user.AzureUserLoginJob;
import com.fentazo.auctions.svc.node.BuyerNumbersEntry;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * Shows the Azure AD account's buyer number (arguments "entry", "access_token", "user_email");
 * signing in with it (AzureUserLoginJob) signs the user in to the app.
 */
public class BuyerNumbersFragment extends Fragment {

    private View progress;
    private View signIn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buyer_numbers, container, false);
        BuyerNumbersEntry entry = requireArguments().getParcelable("entry");
        String accessToken = requireArguments().getString("access_token");
        ((TextView) view.findViewById(R.id.lblUserEmail)).setText(requireArguments().getString("user_email"));
        ((TextView) view.findViewById(R.id.lblBuyerNumber)).setText(getString(R.string.azure_buyer_number, entry.getBuyerNumber()));
        progress = view.findViewById(R.id.progress);
        signIn = view.findViewById(R.id.btnBuyerNumberSignIn);
        signIn.setOnClickListener(v -> {
            progress.setVisibility(View.VISIBLE);
            signIn.setEnabled(false);
            BaseApplication.getAppInstance().getJobManager().addJob(new AzureUserLoginJob(accessToken, entry.getBuyerNumber()));
        });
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

    public void onEventMainThread(LoginSuccessEvent event) {
        ((AuthActivity) requireActivity()).onSignedIn();
    }

    public void onEventMainThread(LoginErrorEvent event) {
        progress.setVisibility(View.GONE);
        signIn.setEnabled(true);
        ClientErrorWrapper.showErrorDialog(requireContext(), event.getError());
    }
}
