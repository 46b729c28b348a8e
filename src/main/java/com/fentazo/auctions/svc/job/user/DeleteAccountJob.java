/*
 * Sends an account deletion request and reports the result through events. An error flag in the
 * reply posts an error event with an empty Throwable and returns; otherwise a success event is
 * posted. Exceptions thrown by the call are posted as the same error event type by
 * shouldReRunOnThrowable, and the job is not retried.
 */
package com.fentazo.auctions.svc.job.user;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.DeleteAccountErrorEvent;
import com.fentazo.auctions.event.DeleteAccountSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.DeleteAccountRequest;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

public class DeleteAccountJob extends BaseJob {

    /**
     * Transient, so it is left out of the job's serialized form; it is read from the application
     * when the job is built.
     */
    transient AuctionsApiServiceAdapter mApiServiceAdapter = BaseApplication.getAppInstance().getApiService();
    private final DeleteAccountRequest deleteAccountRequest;

    public DeleteAccountJob(DeleteAccountRequest deleteAccountRequest) {
        super(x_2.l(1000, "user-delete-account"));
        this.deleteAccountRequest = deleteAccountRequest;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        if (mApiServiceAdapter.deleteAccount(deleteAccountRequest).hasError()) {
            EventBus.getDefault().post(new DeleteAccountErrorEvent(new Throwable()));
            return;
        }

        EventBus.getDefault().post(new DeleteAccountSuccessEvent());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new DeleteAccountErrorEvent(throwable));
        return false;
    }
}
