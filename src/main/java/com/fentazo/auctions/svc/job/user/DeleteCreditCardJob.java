/*
 * Deletes a stored credit card by id. It posts a success event carrying that id, or an error event
 * with the server's message. Exceptions thrown by the call take the shouldReRunOnThrowable path
 * instead, which posts the same error event type without retrying.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.DeleteCreditCardErrorEvent;
import com.fentazo.auctions.event.DeleteCreditCardSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

public class DeleteCreditCardJob extends BaseJob {

    private static final String TAG = "DeleteCreditCardJob";
    transient AuctionsApiServiceAdapter mApiService = BaseApplication.getAppInstance().getApiService();
    private String mCardId;

    public DeleteCreditCardJob(String cardId) {
        super(x_2.l(1000, "delete-credit_card"));
        mCardId = cardId;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        GenericServerResponse response = mApiService.deleteCreditCard(mCardId);
        if (response.hasError()) {
            EventBus.getDefault().post(new DeleteCreditCardErrorEvent(new Throwable(response.getError().message)));
        } else {
            // The id that was sent is echoed in the event, so listeners can tell which card was
            // removed.
            EventBus.getDefault().post(new DeleteCreditCardSuccessEvent(mCardId));
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new DeleteCreditCardErrorEvent(throwable));
        return false;
    }
}
