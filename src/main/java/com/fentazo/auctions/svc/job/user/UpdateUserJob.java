/*
 * Sends an update of the customer's data and posts UpdateUserSuccessEvent when the server accepts
 * it. A server error is rethrown with its message, so both it and any exception from the call
 * reach shouldReRunOnThrowable and end in a single UpdateUserFailedEvent. That method returns
 * false for every throwable.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.UpdateUserFailedEvent;
import com.fentazo.auctions.event.UpdateUserSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.UpdateCustomerRequest;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

public class UpdateUserJob extends BaseJob {
	/**
	 * Transient and set only in the constructor, so a serialized copy of the job would not carry
	 * it.
	 */
	transient AuctionsApiServiceAdapter apiService;

	private UpdateCustomerRequest mRequest;

	public UpdateUserJob(UpdateCustomerRequest request) {
		super(x_2.l(1000, "update-user-job"));
		apiService = BaseApplication.getAppInstance().getApiService();
		mRequest = request;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		GenericServerResponse updateCustomerResponse = apiService.updateCustomerData(mRequest);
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
