/*
 * Requests a setup intent from the server and posts its client secret in a
 * SetupIntentSuccessEvent. A missing response or payload is not treated as a failure: the event
 * still goes out with a null secret, so listeners need to check for it. Thrown exceptions are
 * posted as RegisterCreditCardFailedEvent, the same event RegisterCreditCardJob uses, and are not
 * retried.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.RegisterCreditCardFailedEvent;
import com.fentazo.auctions.event.SetupIntentSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.SetupIntentEntry;
import com.fentazo.auctions.svc.node.SetupIntentResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;

import de.greenrobot.event.EventBus;

public class GetSetupIntentJob extends BaseJob {

    private static final String TAG = GetSetupIntentJob.class.getSimpleName();
    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    public GetSetupIntentJob() {
        super(x_2.l(1000, "get-setup_intent"));
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {

        LogUtil.LOGD(TAG, "onRun()");
        SetupIntentResponse response = apiService.getSetupIntent();
        SetupIntentEntry setupIntentEntry = null;
        String clientSecret = null;
        // The assignment inside the condition keeps the payload for reading the secret. The second
        // test runs only when the response is non-null.
        if (response != null && null != (setupIntentEntry = response.response)) {
            clientSecret = setupIntentEntry.getClientSecret();
        }

        EventBus.getDefault().post(new SetupIntentSuccessEvent(clientSecret));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to register for creditCard");
        EventBus.getDefault().post(new RegisterCreditCardFailedEvent(throwable));
        return false;
    }
}
