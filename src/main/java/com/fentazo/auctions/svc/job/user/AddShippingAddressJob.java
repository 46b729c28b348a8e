/*
 * Saves the user's shipping address on the server as a queued job. onRun updates the existing home
 * address when the cached customer details have one, and otherwise creates a new address. It then
 * reloads the customer details and posts a success event. Any throwable from onRun reaches
 * shouldReRunOnThrowable, which posts a failure event and declines a retry.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.AddAddressFailedEvent;
import com.fentazo.auctions.event.AddAddressSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.PostalCodeException;
import com.fentazo.auctions.svc.err.ServerException;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AddressResponseWrapper;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.ItemEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.Utils;

import de.greenrobot.event.EventBus;

import logging.LogTagSource;

public class AddShippingAddressJob extends BaseUserJob {

    private static final String TAG = LogTagSource.class.getSimpleName();
    /**
     * Transient, so these fields are left out of any serialized copy of the job; both are filled
     * from the application instance when the job object is constructed.
     */
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    transient UserController userController = BaseApplication.getAppInstance().getUserController();
    /**
     * This starts as the address to send, and onRun replaces it with the entry the server returns.
     * After a successful save it holds the server's copy.
     */
    private AddressEntry mAddressEntry;

    public AddShippingAddressJob(AddressEntry addressEntry) {
        super(x_2.l(1000, "add-shipping_address"));
        mAddressEntry = addressEntry;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        LogUtil.LOGD(TAG, "onRun()");
        ItemEntry addressItem = null;
        // The choice between update and create rests on the customer details already loaded in the
        // user controller. If those are null or have no home address, a new address is created.
        CustomerDetailRecord customerDetailRecord = userController.customerDetails;
        if (customerDetailRecord != null) {
            addressItem = customerDetailRecord.getHomeAddress();
        }
        if (addressItem != null) {
            // Sends the existing home address's id along with the new entry, so the record on file
            // is targeted instead of a second one being created.
            mAddressEntry = apiService.updateUserAddress(addressItem.getId(), mAddressEntry);
        } else {
            AddressResponseWrapper created = apiService.createUserAddress(mAddressEntry);
            // An error in the body is thrown as the server's exception, as an error status is, and
            // the entry sent is kept for the failure handler.
            if (created.hasError()) {
                throw ServerException.createInstance(created.getError());
            }
            mAddressEntry = created.getResponse();
        }

        // The feature flag picks which user-info call reloads the details. Both paths cache the
        // result and set it on the user controller.
        if (DefaultBuildRules.getInstance().isFeatureAuth0Login()) {
            refreshUserDataWithSync();
        } else {
            refreshUserData();
        }

        // Posted only when both the save and the refresh return without throwing.
        EventBus.getDefault().post(new AddAddressSuccessEvent());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to register for creditCard");
        Throwable err = throwable;
        // For postal code errors, the exception is passed to Utils.getPostalCodeException together
        // with the entry's country code, and listeners receive the result. Without an entry, the
        // original exception is sent.
        if (err instanceof PostalCodeException) {
            if (mAddressEntry != null) {
                err = Utils.getPostalCodeException(mAddressEntry.getCountryCode(), err);
            }
        }
        EventBus.getDefault().post(new AddAddressFailedEvent(err));
        // Returning false tells the queue not to run the job again, so each failure is reported
        // once.
        return false;
    }
}
