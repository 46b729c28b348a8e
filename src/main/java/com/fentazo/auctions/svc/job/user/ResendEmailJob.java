/*
 * Asks the server to send the email again for the given access token and reports the outcome on
 * the default EventBus. onRun keeps the server response in a field so that, if something later
 * throws, shouldReRunOnThrowable can attach its response code to the failure event. A server-side
 * error is reported from onRun itself without throwing.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.ResendEmailFailureEvent;
import com.fentazo.auctions.event.ResendEmailSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.ResendEmailJobResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

public class ResendEmailJob extends BaseUserJob {
    private static final String TAG = ResendEmailJob.class.getSimpleName();

    /**
     * Transient, so it is left out if the job is serialized; only the constructor sets it.
     */
    transient AuctionsApiServiceAdapter apiService;
    /**
     * Stays null until resendEmail returns. This is how shouldReRunOnThrowable tells a failed call
     * apart from a failure that came after the response arrived.
     */
    private ResendEmailJobResponse resendEmailJobResponse;
    private final String accessToken;

    public ResendEmailJob(String accessToken) {
        super(x_2.l(1000, "re-send_email"));
        apiService = BaseApplication.getAppInstance().getApiService();
        this.accessToken = accessToken;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "onRun()");
        resendEmailJobResponse = apiService.resendEmail(accessToken);
        if (resendEmailJobResponse.hasError()) {
            EventBus.getDefault().post(new ResendEmailFailureEvent(new Throwable(resendEmailJobResponse.getError().message), resendEmailJobResponse.getResponseCode()));
        } else {
            EventBus.getDefault().post(new ResendEmailSuccessEvent(resendEmailJobResponse.getResendEmailResponse()));
        }
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        // With a response in hand, the failure event carries its response code; if resendEmail
        // itself threw, there is no code to give. Returns false for every throwable.
        if (resendEmailJobResponse != null) {
            EventBus.getDefault().post(new ResendEmailFailureEvent(throwable, resendEmailJobResponse.getResponseCode()));
        } else {
            EventBus.getDefault().post(new ResendEmailFailureEvent(throwable));
        }
        return false;
    }

    @Override
    public void onCancel() {

    }
}
