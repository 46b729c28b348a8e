/*
 * Background job that calls the auctions API for one target id and reports the outcome on the
 * default EventBus. The type chooses between an artists lookup and a condition-report request;
 * each has a success event and an error event. Error responses from the API post the error event
 * from onRun. A thrown exception, such as the IOException the API calls may raise, reaches
 * shouldReRunOnThrowable, which posts the error event and refuses a retry.
 */
package app.job;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.ConditionReportErrorEvent;
import com.fentazo.auctions.event.ConditionReportSuccessEvent;
import com.fentazo.auctions.event.GetArtistsErrorEvent;
import com.fentazo.auctions.event.GetArtistsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.ArtistsResponse;
import com.fentazo.auctions.svc.node.ConditionReportResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public final class AuctionFetchJob extends BaseJob {
    /**
     * transient leaves the service out of Java serialization of the job, so it is looked up from
     * the application instance in the constructor.
     */
    public final transient AuctionsApiServiceAdapter apiService;
    public final String targetId;
    // 0 fetches artists, anything else requests a condition report.
    public final int type;

    public AuctionFetchJob(String targetId, int type) {
        // The parameters passed to BaseJob depend only on whether type equals 1, each built from
        // 1000 and a label.
        super(type != 1 ? r2_2.h(1000, "get-Artists") : x_2.l(1000, "condition-report"));
        this.apiService = BaseApplication.getAppInstance().getApiService();
        this.type = type;
        this.targetId = targetId;
    }

    @Override
    public final void onAdded() {
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onRun() throws IOException {
        switch (this.type) {
            case 0:
                ArtistsResponse artists = this.apiService.getArtists(this.targetId, true);
                if (artists.hasError()) {
                    // The artists error event carries the server's error message as a Throwable.
                    EventBus.getDefault().post(new GetArtistsErrorEvent(new Throwable(artists.getError().message)));
                    return;
                } else {
                    EventBus.getDefault().post(new GetArtistsResponseEvent(artists));
                    return;
                }
            default:
                ConditionReportResponse conditionReportRequest = this.apiService.conditionReportRequest(this.targetId);
                if (conditionReportRequest.hasError()) {
                    // The condition-report error event carries a Throwable with no message.
                    EventBus.getDefault().post(new ConditionReportErrorEvent(new Throwable()));
                    return;
                } else {
                    EventBus.getDefault().post(new ConditionReportSuccessEvent(conditionReportRequest));
                    return;
                }
        }
    }

    @Override
    public final boolean shouldReRunOnThrowable(Throwable throwable) {
        switch (this.type) {
            case 0:
                EventBus.getDefault().post(new GetArtistsErrorEvent(throwable));
                // Returning false means a failed run is never retried; subscribers learn of the
                // failure only from the event posted here.
                return false;
            default:
                EventBus.getDefault().post(new ConditionReportErrorEvent(throwable));
                return false;
        }
    }
}
