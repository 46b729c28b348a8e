/*
 * Fetches the notification banner from a URL, optionally with the session, and posts the result on
 * the default EventBus. It builds its queue Params directly with requireNetwork, so the queue
 * holds the job until a network is available.
 */
package com.fentazo.auctions.svc.job.auction;

import androidx.activity.result.i_2;

import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.NotificationBannerEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.path.android.jobqueue.Params;

import notification.NotificationBannerErrorEvent;

import de.greenrobot.event.EventBus;

public class NotificationBannerJob extends BaseJob {

    private static final String TAG = "NotificationBannerJob";

    transient AuctionsApiServiceAdapter apiService;
    private String mUrl;
    private boolean mUseSession;

    public NotificationBannerJob(String url, boolean useSession) {
        super(new Params(1000).requireNetwork());
        apiService = BaseApplication.getAppInstance().getApiService();
        this.mUrl = url;
        this.mUseSession = useSession;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        final NotificationBannerEntry app = apiService.getNotificationBanner(mUrl, mUseSession);
        // After an error response has posted NotificationBannerErrorEvent, the run continues and
        // also posts the banner result below, so listeners can receive both events.
        if (app.hasError()) {
            EventBus.getDefault().post(new NotificationBannerErrorEvent(new Throwable(app.getError().message)));
        }
        // 12 identifies the notification banner result
        EventBus.getDefault().post(new i_2(12, app.getResponse()));
    }

    @Override
    public void onCancel() {
        // do nothing
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        // Thrown failures are logged and posted as a banner error, and returning false keeps the
        // job from running again.
        LogUtil.LOGE(TAG, throwable, "Error querying lots");
        EventBus.getDefault().post(new NotificationBannerErrorEvent(throwable));
        return false;
    }
}
