/*
 * Background job that watches or unwatches an auction lot through its watch URL and reports the
 * outcome on the default EventBus. The lot summary and list position travel with both the success
 * and the failure event, so subscribers receive the same item that was queued.
 */
package jobs;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.WatchItemFailedEvent;
import com.fentazo.auctions.event.WatchItemSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public final class WatchLotJob extends BaseJob {
    public final transient AuctionsApiServiceAdapter apiService;
    public final boolean watch;
    public final AuctionLotSummaryEntry lotSummary;
    public final boolean wasFake;
    public final int position;

    @Override
    public void onAdded() {}

    @Override
    public void onCancel() {}

    public WatchLotJob(boolean watch, AuctionLotSummaryEntry lotSummary, int
            position) {
        super(x_2.l(1000, "watch-item"));
        this.apiService = BaseApplication.getAppInstance().getApiService();
        this.watch = watch;
        this.lotSummary = lotSummary;
        // lotSummary must be non-null here; its fake flag is captured now so onRun can restore it.
        this.wasFake = lotSummary.isFake();
        this.position = position;
    }

    @Override
    public void onRun() throws IOException {
        AuctionsApiServiceAdapter service = this.apiService;
        AuctionLotSummaryEntry summary = this.lotSummary;
        boolean entry = this.watch;

        // A watch value of true calls watchItem and false calls unwatchItem, both with the
        // summary's watch URL.
        if (entry) {
            service.watchItem(summary.getWatchUrl());
        } else {
            service.unwatchItem(summary.getWatchUrl());
        }

        // Resets the summary's fake flag to the value captured at construction, undoing any change
        // made to this referenced object since then, before subscribers see it.
        summary.setIsFake(this.wasFake);
        EventBus bus = EventBus.getDefault();
        WatchItemSuccessEvent event = new
                WatchItemSuccessEvent(entry, summary.getWatchUrl(), summary, this.position);
        bus.post(event);
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus bus = EventBus.getDefault();
        WatchItemFailedEvent event = new
                WatchItemFailedEvent(throwable, this.watch, lotSummary.getWatchUrl(), this.lotSummary, this.position);

        bus.post(event);
        // No retry: a failure is reported once through WatchItemFailedEvent.
        return false;
    }
}
