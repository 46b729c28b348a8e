package com.fentazo.auctions.svc.job.lot;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;
import events.ThrowableEvent;

/** Asks the auction house for a lot's condition report, with the bidder's message. */
public class SendRequestConditionReportJob extends BaseJob {

    /** The body of the request: the bidder's message to the auction house. */
    public static class RequestConditionReportRequest {

        public final String message;

        public RequestConditionReportRequest(String message) {
            this.message = message;
        }
    }

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    private final String lotId;
    private final RequestConditionReportRequest request;

    public SendRequestConditionReportJob(String lotId, RequestConditionReportRequest request) {
        super(x_2.l(1000, "condition-report"));
        this.lotId = lotId;
        this.request = request;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        GenericServerResponse response = apiService.requestConditionReport(lotId, request);
        if (response != null && response.hasError()) {
            throw new Throwable(response.getError().getMessage());
        }
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ThrowableEvent(throwable));
        return false;
    }
}
