/*
 * Runs a consignment request built from the notes, then saves the customer data and a shipping
 * address, and reports the outcome on the default EventBus. onRun works in a fixed order: it
 * consigns the item and stops with an error event if the server reports one. It then updates the
 * customer, then creates or updates the address depending on whether the customer already has a
 * shipping address with an id. A throwable from any step reaches shouldReRunOnThrowable, which
 * posts the same error event type and declines a rerun.
 */
package com.fentazo.auctions.svc.job;

import android.text.TextUtils;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.ConsignItemErrorEvent;
import com.fentazo.auctions.event.ConsignItemSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.ConsignmentRecord;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.ItemEntry;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.BaseApplication;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

public class SchedulePickupJob extends BaseJob {

    /**
     * These two fields are transient, so Java serialization of the job leaves the service and the
     * controller out, while the request, address and notes fields are kept.
     */
    transient AuctionsApiServiceAdapter apiService;
    transient UserController userController;
    private UpdateCustomerRequest mUpdateCustomerRequest;
    private AddressEntry mAddressEntry;
    private String mNotes;

    public SchedulePickupJob(AddressEntry addressEntry, UpdateCustomerRequest updateCustomerRequest, String notes) {
        super(r2_2.h(1000, "schedule_pickup_job"));
        apiService = BaseApplication.getAppInstance().getApiService();
        userController = BaseApplication.getAppInstance().getUserController();
        this.mUpdateCustomerRequest = updateCustomerRequest;
        this.mAddressEntry = addressEntry;
        this.mNotes = notes;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        ConsignmentRecord consignmentRecord = ConsignmentRecord.create();
        consignmentRecord.setDescription(mNotes);
        // The consignment is sent with an empty image array rather than a null one.
        consignmentRecord.setImages(new String[]{});
        GenericServerResponse response = apiService.consignItem(consignmentRecord);

        // An error here is posted and ends the run, so no customer or address update and no
        // success event follow it.
        if (response.hasError()) {
            EventBus.getDefault().post(new ConsignItemErrorEvent(new Throwable(response.getError().message)));
            return;
        }

        apiService.updateCustomerData(mUpdateCustomerRequest);

        // Read from the customer details the user controller holds when the job runs, not when it
        // was built.
        final ItemEntry shippingAddress = userController.customerDetails.getShippingAddress();
        // A missing address, or one with an empty id, counts as new: the entry is typed "home" and
        // posted both as a user address and as a shipping address. Otherwise the existing id is
        // reused and the entry overwrites that address.
        if (shippingAddress == null || TextUtils.isEmpty(shippingAddress.getId())) {
            mAddressEntry.setType("home");
            apiService.createUserAddress(mAddressEntry);
            apiService.createShippingAddress(mAddressEntry);
        } else {
            apiService.updateUserAddress(shippingAddress.getId(), mAddressEntry);
        }
        EventBus.getDefault().post(new ConsignItemSuccessEvent());
    }

    @Override
    public void onCancel() {
        // do nothing
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable from onRun is reported as a consign error, and returning false asks the
        // queue not to run the job again.
        EventBus.getDefault().post(new ConsignItemErrorEvent(throwable));
        return false;
    }
}
