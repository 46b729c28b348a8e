/*
 * Background job that resolves a document URL through the API service and posts the response on
 * the default EventBus. When the job fails, it posts an error event with the throwable instead.
 */
package com.fentazo.auctions.svc.job;

import com.fentazo.auctions.event.GetDocumentUrlErrorEvent;
import com.fentazo.auctions.event.GetDocumentUrlSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.DocumentUrlResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

public class GetDocumentUrlJob extends BaseJob {

	transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();


	private String mUrl;

	public GetDocumentUrlJob(String url) {
		super(r2_2.h(1000, "get_document_url"));
		mUrl = url;
	}

	@Override
	public void onAdded() {
	}

	@Override
	public void onRun() throws Throwable {
		// The response is posted as returned; only a thrown failure leads to the error event.
		DocumentUrlResponse response = apiService.getDocumentUrl(mUrl);

		EventBus.getDefault().post(new GetDocumentUrlSuccessEvent(response));

	}

	@Override
	public void onCancel() {

	}

	@Override
	public boolean shouldReRunOnThrowable(Throwable t) {
		EventBus.getDefault().post(new GetDocumentUrlErrorEvent(t));
		return false;
	}


}
