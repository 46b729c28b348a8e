/*
 * Asks the server to log the user out of Azure and reports the outcome through events. The logout
 * call is sent with enqueue, so onRun returns before any reply arrives. The callback, not the job,
 * posts the success or error event. Only exceptions thrown before the enqueue reach
 * shouldReRunOnThrowable.
 */
package com.fentazo.auctions.svc.job.user;

import android.text.Html;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.AzureLogoutSuccessEvent;
import com.fentazo.auctions.event.LogoutErrorEvent;
import com.fentazo.auctions.util.LogUtil;
import com.google.gson.stream.MalformedJsonException;

import de.greenrobot.event.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AzureUserLogoutJob extends BaseUserJob {

    private static final String TAG = AzureUserLoginJob.class.getSimpleName();

    public AzureUserLogoutJob() {
        super(x_2.l(1000, "register-to-bid"));
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        LogUtil.LOGD(TAG, "onRun()");
        final Call<Html> repsone = apiService.logoutFromAzure();
        // Runs synchronously before the logout request is enqueued, so the refreshed details do
        // not reflect the logout's result.
        refreshUserData();
        repsone.enqueue(new Callback<Html>() {
            @Override
            public void onResponse(Call<Html> call, Response<Html> response) {
                // A non-2xx reply is reported to listeners waiting on logout as an error.
                if (response.isSuccessful()) {
                    EventBus.getDefault().post(new AzureLogoutSuccessEvent());
                } else {
                    EventBus.getDefault().post(new LogoutErrorEvent(new Throwable(response.message())));
                }
            }

            @Override
            public void onFailure(Call<Html> call, Throwable t) {
                // A reply body that cannot be parsed as JSON still counts as a successful logout.
                // Any other failure is posted as an error carrying its localized message.
                if (t instanceof MalformedJsonException) {
                    EventBus.getDefault().post(new AzureLogoutSuccessEvent());
                } else {
                    EventBus.getDefault().post(new LogoutErrorEvent(new Throwable(t.getLocalizedMessage())));
                }
            }
        });
    }

    @Override
    public void onCancel() {

    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE(TAG, throwable, "Failed to Logout from azure.");
        EventBus.getDefault().post(new LogoutErrorEvent(throwable));
        return false;
    }

}
