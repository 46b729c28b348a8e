/*
 * Background job that fetches currency data and posts it on the default EventBus. An error in the
 * response body is turned into an exception, so only error-free responses reach
 * GetCurrencySuccessEvent.
 */
package com.fentazo.auctions.svc.job;

import strings.StringUtil;

import com.fentazo.auctions.event.GetCurrencySuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.CurrencyResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.google.android.gms.internal.measurement.r2_2;

import events.ThrowableEvent;

import de.greenrobot.event.EventBus;

public class GetCurrencyJob extends BaseJob {

	transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();


	public GetCurrencyJob() {
		super(r2_2.h(1000, "get_currency_job"));
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		CurrencyResponse response = apiService.getCurrency();
		if (response.getError() != null) {
			// Throwing here leaves onRun before the success event is posted; the exception's
			// message is built from the body's error message.
			throw new RuntimeException(StringUtil.concat(new StringBuilder(), response.getError().message, ""));
		}
		EventBus.getDefault().post(new GetCurrencySuccessEvent(response));

	}

	@Override
	public void onCancel() {

	}

	@Override
	public boolean shouldReRunOnThrowable(Throwable t) {
		// Every failure is posted as a generic ThrowableEvent.
		EventBus.getDefault().post(new ThrowableEvent(t));
		return false;
	}

}
