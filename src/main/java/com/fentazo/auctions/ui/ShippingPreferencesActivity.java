package com.fentazo.auctions.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.AddAddressFailedEvent;
import com.fentazo.auctions.event.AddAddressSuccessEvent;
import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.event.UpdateUserFailedEvent;
import com.fentazo.auctions.event.UpdateUserSuccessEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.job.SchedulePickupJob;
import com.fentazo.auctions.svc.job.user.AddShippingAddressJob;
import com.fentazo.auctions.svc.job.user.UpdateUserWithAddressJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionRegistrationRequest;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.ui.widget.AddressView;
import com.fentazo.auctions.util.BaseActivity;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.ValidateUtil;

import de.greenrobot.event.EventBus;

/**
 * The signed-in customer's addresses (the profile's shipping row opens it): the home address,
 * which is also where lots are shipped (AddShippingAddressJob), a billing address sent with the
 * customer's details (UpdateUserWithAddressJob), and a pickup scheduled at the home address
 * (SchedulePickupJob).
 */
public class ShippingPreferencesActivity extends BaseActivity {

    public AddressView homeAddressView;
    public AddressView billingAddressView;
    public EditText pickupNotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shipping_preferences);
        setTitle(R.string.shipping_preferences_title);
        homeAddressView = findViewById(R.id.addressHome);
        billingAddressView = findViewById(R.id.addressShipping);
        pickupNotes = findViewById(R.id.txtPickupNotes);
        showAddresses(getUserController().customerDetails);

        findViewById(R.id.btnSaveHomeAddress).setOnClickListener(v -> {
            if (homeAddressView.validateFields()) {
                AddressEntry entry = homeAddressView.getAddressEntry();
                entry.setType(AddressEntry.TYPE_HOME);
                BaseApplication.getAppInstance().getJobManager().addJobInBackground(new AddShippingAddressJob(entry));
            }
        });
        findViewById(R.id.btnSaveShippingAddress).setOnClickListener(v -> {
            CustomerDetailRecord customer = getUserController().customerDetails;
            if (customer != null && customer.getShippingAddress() != null && billingAddressView.validateFields()) {
                AuctionRegistrationRequest request = new AuctionRegistrationRequest();
                request.updateCustomerRequest = customerRequest(customer);
                request.shippingAddress = customer.getShippingAddress();
                request.billingAddress = billingAddressView.getAddressEntry();
                request.billingAddress.setType(AddressEntry.TYPE_BILLING);
                BaseApplication.getAppInstance().getJobManager().addJobInBackground(new UpdateUserWithAddressJob(request));
            } else if (customer == null || customer.getShippingAddress() == null) {
                showInfoDialog(getString(R.string.address_home) + ": " + getString(R.string.error_field_required));
            }
        });
        findViewById(R.id.btnSchedulePickup).setOnClickListener(v -> {
            CustomerDetailRecord customer = getUserController().customerDetails;
            if (!ValidateUtil.validateTextFieldNonEmpty(pickupNotes)) {
                ValidateUtil.setError(pickupNotes, getString(R.string.error_field_required));
            } else if (customer != null && homeAddressView.validateFields()) {
                BaseApplication.getAppInstance().getJobManager().addJobInBackground(new SchedulePickupJob(
                        homeAddressView.getAddressEntry(), customerRequest(customer), pickupNotes.getText().toString().trim()));
            }
        });
    }

    public UserController getUserController() {
        return BaseApplication.getAppInstance().getUserController();
    }

    /** The customer's details as they are, sent again with an address. */
    private static UpdateCustomerRequest customerRequest(CustomerDetailRecord customer) {
        UpdateCustomerRequest request = new UpdateCustomerRequest();
        request.given_name = customer.getGivenName();
        request.family_name = customer.getFamilyName();
        request.phone_number = customer.getPhoneNumber();
        return request;
    }

    private void showAddresses(CustomerDetailRecord customer) {
        if (customer == null || customer.getAddresses() == null) {
            return;
        }
        AddressEntry home = customer.getShippingAddress();
        if (home != null) {
            homeAddressView.setAddressEntry(home);
        }
        for (AddressEntry address : customer.getAddresses()) {
            if (AddressEntry.TYPE_BILLING.equals(address.getType())) {
                billingAddressView.setAddressEntry(address);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(AddAddressSuccessEvent event) {
        showAddresses(getUserController().customerDetails);
        showInfoDialog(getString(R.string.address_saved));
    }

    public void onEventMainThread(AddAddressFailedEvent event) {
        showInfoDialog(event.getError().getMessage());
    }

    public void onEventMainThread(UpdateUserSuccessEvent event) {
        getUserController().refreshUserDetails();
        showInfoDialog(getString(R.string.address_saved));
    }

    public void onEventMainThread(UpdateUserFailedEvent event) {
        showInfoDialog(event.getError().getMessage());
    }

    public void onEventMainThread(ConsignItemSuccessEvent event) {
        getUserController().refreshUserDetails();
        pickupNotes.setText("");
        showInfoDialog(getString(R.string.pickup_scheduled));
    }

    public void onEventMainThread(ConsignItemErrorEvent event) {
        showInfoDialog(event.getError().getMessage());
    }

    public void onEventMainThread(UserProfileRefreshedEvent event) {
        showAddresses(event.customerDetails);
    }
}
