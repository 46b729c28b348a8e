/*
 * Fetches the buyer numbers tied to a token and posts them in a success event. Both an error flag
 * in the reply and a thrown exception end in a GetBuyerNumbersErrorEvent. Only the thrown case
 * carries a cause; the flagged case sends an empty Throwable. The job is not retried.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.GetBuyerNumbersErrorEvent;
import com.fentazo.auctions.event.GetBuyerNumbersSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.BuyerNumbersServerResponse;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

public class GetBuyerNumbersJob extends BaseJob {

    transient AuctionsApiServiceAdapter mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();
    private String mToken;

    public GetBuyerNumbersJob(String token) {
        super(x_2.l(1000, "user-reset-password"));
        mToken = token;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        BuyerNumbersServerResponse buyerNumbersResponse = mApiServiceAdapter.getBuyerNumbers(mToken);
        if (buyerNumbersResponse.hasError()) {
            EventBus.getDefault().post(new GetBuyerNumbersErrorEvent(new Throwable()));
            return;
        }

        // Passes the reply's payload through unchanged; no null check is made on it here.
        EventBus.getDefault().post(new GetBuyerNumbersSuccessEvent(buyerNumbersResponse.getResponse()));
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetBuyerNumbersErrorEvent(throwable));
        return false;
    }
}
