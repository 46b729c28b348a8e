/*
 * Saves the customer data and the shipping and billing addresses from an
 * AuctionRegistrationRequest in one job. The customer update runs first, but its result is only
 * checked after the address calls, so addresses are sent even when the customer update failed. Any
 * thrown error, including the rethrown server error, becomes one UpdateUserFailedEvent.
 */
package com.fentazo.auctions.svc.job.user;

import android.text.TextUtils;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.UpdateUserFailedEvent;
import com.fentazo.auctions.event.UpdateUserSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AddressEntry;
import com.fentazo.auctions.svc.node.AuctionRegistrationRequest;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.ItemEntry;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

public class UpdateUserWithAddressJob extends BaseJob {
	transient AuctionsApiServiceAdapter apiService;
	transient UserController userController;
	private AuctionRegistrationRequest auctionRegistrationRequest;

	public UpdateUserWithAddressJob(AuctionRegistrationRequest request) {
		super(x_2.l(1000, "update-user-job"));

		apiService = BaseApplication.getAppInstance().getApiService();
		userController = BaseApplication.getAppInstance().getUserController();
		this.auctionRegistrationRequest = request;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		GenericServerResponse updateCustomerResponse = apiService.updateCustomerData(auctionRegistrationRequest.updateCustomerRequest);

		// userController.customerDetails must be set, or this throws and the job fails. An
		// existing shipping address with a non-empty id is updated in place; otherwise the address
		// is created both as a user address and as the shipping address.
		ItemEntry shippingAddress = userController.customerDetails.getShippingAddress();
		if (shippingAddress != null && !TextUtils.isEmpty(shippingAddress.getId())) {
			apiService.updateUserAddress(shippingAddress.getId(), auctionRegistrationRequest.shippingAddress);
		} else {
			apiService.createUserAddress(auctionRegistrationRequest.shippingAddress);
			apiService.createShippingAddress(auctionRegistrationRequest.shippingAddress);
		}
		// Billing is optional, and a null billing address sends nothing. The address calls'
		// results are not inspected here; only their exceptions stop the job.
		AddressEntry billingAddress = auctionRegistrationRequest.billingAddress;
		if (billingAddress != null) {
			apiService.createBillingAddress(billingAddress);
		}

		if (updateCustomerResponse.hasError()) {
			throw new Throwable(updateCustomerResponse.getError().message);
		} else {
			EventBus.getDefault().post(new UpdateUserSuccessEvent());
		}
	}

	@Override
	public boolean shouldReRunOnThrowable(Throwable throwable) {
		EventBus.getDefault().post(new UpdateUserFailedEvent(throwable));
		return false;
	}

	@Override
	public void onCancel() {

	}
}
