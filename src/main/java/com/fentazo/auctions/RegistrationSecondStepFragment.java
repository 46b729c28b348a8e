package com.fentazo.auctions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.ui.AuthActivity;
import com.fentazo.auctions.ui.widget.AddressView;

/**
 * Second step of the two-step registration: the shipping address (which bills too), shown with the
 * one given; the host (AuthActivity) then sends the account the first step began.
 */
public class RegistrationSecondStepFragment extends GlobalRegistrationFragment {

    private static final String ARG_ADDRESS = "address";

    private AddressView addressView;

    public static RegistrationSecondStepFragment newInstance(AddressEntry shippingAddress) {
        RegistrationSecondStepFragment fragment = new RegistrationSecondStepFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ADDRESS, shippingAddress == null ? null : new com.google.gson.Gson().toJson(shippingAddress));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration_second_step, container, false);
        addressView = view.findViewById(R.id.regShippingAddressView);
        String address = getArguments() != null ? getArguments().getString(ARG_ADDRESS) : null;
        if (address != null) {
            addressView.setAddressEntry(new com.google.gson.Gson().fromJson(address, AddressEntry.class));
        }
        view.findViewById(R.id.btnRegister).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRegister && addressView.validateFields()) {
            hideKeyboard();
            AuthActivity activity = (AuthActivity) requireActivity();
            activity.registrationRequest.shipping_address = addressView.getAddressEntry();
            activity.registrationRequest.billing_address = activity.registrationRequest.shipping_address;
            activity.submitRegistration(activity.registrationRequest);
        }
    }

    @Override
    public String getAnalyticsScreenName() {
        return RegistrationSecondStepFragment.class.getSimpleName();
    }
}
