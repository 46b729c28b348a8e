/*
 * Reloads the current customer's details in the background and publishes them as a sticky event,
 * so subscribers that register later still receive the latest record. Failures go through
 * shouldReRunOnThrowable, including a null result from the base refresh helpers. That handler
 * clears the controller's refreshing flag and posts an error event.
 */
package com.fentazo.auctions.svc.job.user;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.UserProfileRefreshErrorEvent;
import com.fentazo.auctions.event.UserProfileRefreshedEvent;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.Utils;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.net.SocketTimeoutException;

public class RefreshUserDetailsJob extends BaseUserJob {

    private static final String TAG = RefreshUserDetailsJob.class.getSimpleName();
    private boolean isUsingMeSyncApi;

    public RefreshUserDetailsJob() {
        // Priority 100, runs only when the network is available, and is serialized with other jobs
        // in the same group, so refreshes do not overlap.
        super(new Params(100).groupBy("refresh-user-details").requireNetwork());
    }

    public RefreshUserDetailsJob(boolean isUsingMeSyncApi) {
        super(new Params(100).groupBy("refresh-user-details").requireNetwork());
        this.isUsingMeSyncApi = isUsingMeSyncApi;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {

        LogUtil.LOGD(TAG, "onRun()");

        CustomerDetailRecord data;

        // Defaults to the plain endpoint when the job is built with the no-argument constructor.
        if (isUsingMeSyncApi) {
            data = refreshUserDataWithSync();
        } else {
            data = refreshUserData();
        }

        if (data == null) {
            // A null result covers both an unregistered user and an empty response. Throwing here
            // sends the case to the error handler below.
            throw new Throwable("User data update failed");
        }
        EventBus.getDefault().postSticky(new UserProfileRefreshedEvent(data));
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {

        UserController userController = BaseApplication.getAppInstance().getUserController();
        if (userController != null) {
            // Needed because the base refresh helpers leave the flag set when they fail partway.
            userController.refreshing = false;
        }

        Throwable tosend = throwable;
        // Connection problems are replaced by a SocketTimeoutException carrying a localized server
        // I/O message, so listeners see one message for all of them.
        if (Utils.isInternetConnectionException(throwable)) {
            String string = BaseApplication.getAppInstance().getResources().getString(R.string.error_serverIOException);
            tosend = new SocketTimeoutException(string);
        }
        EventBus.getDefault().post(new UserProfileRefreshErrorEvent(tosend));
        return false;
    }

    @Override
    public void onCancel() {

    }
}
