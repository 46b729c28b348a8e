/*
 * Background job that asks the API service for the Ably status, passing on unchanged the URL,
 * tenant id, timestamp and token given at construction. It posts the response on the default
 * EventBus. Failures are split into two events: a disabled-status event or a general error event.
 */
package com.fentazo.auctions.svc.job;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.AblyStatusDisabledEvent;
import com.fentazo.auctions.event.GetAblyStatusErrorEvent;
import com.fentazo.auctions.event.GetAblyStatusResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.err.AblyStatusDisabledError;
import com.fentazo.auctions.svc.node.AblyStatusResponse;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

public class GetAblyStatusJob extends BaseJob {

    /**
     * Marked transient, so Java serialization of the job skips it while the four request strings
     * are kept.
     */
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();


    private final String url;
    private final String tenantId;
    private final String timeStamp;
    private final String authorizationToken;

    public GetAblyStatusJob(String url, String tenantId, String timeStamp, String authorizationToken) {
        super(x_2.l(1000, "get_ably_status"));
        this.url = url;
        this.tenantId = tenantId;
        this.timeStamp = timeStamp;
        this.authorizationToken = authorizationToken;

    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        AblyStatusResponse ablyStatus = apiService.getAblyStatus(url, tenantId, timeStamp, authorizationToken);
        EventBus.getDefault().post(new GetAblyStatusResponseEvent(ablyStatus));
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable t) {
        // ServerException.createInstance maps the class ABLY-HEALTH-STATUS-FLAG-NOT-ENABLED to
        // this type. It gets its own event, with no throwable attached.
        if (t instanceof AblyStatusDisabledError) {
            AblyStatusDisabledError error = (AblyStatusDisabledError) t;
            error.getErrorMessage();
            EventBus.getDefault().post(new AblyStatusDisabledEvent());
        } else {
            EventBus.getDefault().post(new GetAblyStatusErrorEvent(t));
        }
        return false;
    }

    @Override
    public void onCancel() {
    }
}
