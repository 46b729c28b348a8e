/*
 * Background job that confirms the NDA for one lot through the API service. It reports the result
 * on the default EventBus as a success event, or as an error event that carries the throwable.
 */
package com.fentazo.auctions.svc.job;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.ConfirmNdaErrorEvent;
import com.fentazo.auctions.event.ConfirmNdaSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

public class ConfirmNdaJob extends BaseJob {

	transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

	private String mLotId;

	public ConfirmNdaJob(String mLotId) {
		super(x_2.l(1000, "nda-confirmation"));
		this.mLotId = mLotId;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() throws Throwable {
		// If this call throws, the success event is never posted.
		apiService.confirmNda(mLotId);
		EventBus.getDefault().post(new ConfirmNdaSuccessEvent());
	}

	@Override
	public void onCancel() {

	}

	@Override
	public boolean shouldReRunOnThrowable(Throwable t) {
		EventBus.getDefault().post(new ConfirmNdaErrorEvent(t));
		return false;
	}

}
