package com.fentazo.auctions.svc.job;

import com.fentazo.auctions.event.GetSpincarUrlErrorEvent;
import com.fentazo.auctions.event.GetSpincarUrlSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.SpincarResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

/**
 * Asks the server for the address of a lot's Spincar 360° view (the lot's spincar_url) and
 * reports it by event.
 */
public class GetSpincarUrlJob extends BaseJob {

	transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

	private String mUrl;

	public GetSpincarUrlJob(String url) {
		super(r2_2.h(1000, "get_spincar_url"));
		mUrl = url;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		SpincarResponse response = apiService.getSpincarURL(mUrl);
		if (response.hasError()) {
			EventBus.getDefault().post(new GetSpincarUrlErrorEvent(new Throwable(response.getError().message)));
		} else {
			EventBus.getDefault().post(new GetSpincarUrlSuccessEvent(response));
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	public boolean shouldReRunOnThrowable(Throwable t) {
		EventBus.getDefault().post(new GetSpincarUrlErrorEvent(t));
		return false;
	}
}
