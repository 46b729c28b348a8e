/*
 * One job class for three API writes, chosen by kind: 0 saves an existing saved search, 1 saves a
 * new search, and any other value watches or unwatches an artist through its watch URL. Each run
 * posts a success or error event on the default EventBus; search kinds turn a response error into
 * SaveSearchErrorEvent, while the artist kind posts WatchArtistSuccessEvent once the call returns.
 * When shouldReRunOnThrowable is called, it posts the matching failure event and always returns
 * false.
 */
package app.savedsearch;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.event.SaveSearchErrorEvent;
import com.fentazo.auctions.event.SaveSearchSuccessEvent;
import com.fentazo.auctions.event.WatchArtistFailedEvent;
import com.fentazo.auctions.event.WatchArtistSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.ArtistSummaryEntry;
import com.fentazo.auctions.svc.node.GenericServerResponse;
import com.fentazo.auctions.svc.node.ItemEntry;
import com.fentazo.auctions.svc.node.SavedSearchEntry;
import com.fentazo.auctions.util.BaseApplication;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public final class SaveSearchJob extends BaseJob {

    /**
     * Taken from the application when the job is created; transient keeps it out of serialized job
     * state.
     */
    public final transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    public final ItemEntry entry;
    /**
     * 0 and 1 select the saved-search calls; every other value, including the 2 set by the artist
     * constructor, takes the artist branch, where entry must be an ArtistSummaryEntry.
     */
    public final int kind;
    /**
     * For the artist kind, true means watch and false means unwatch; for the search kinds it
     * starts false and is set by shouldReRunOnThrowable.
     */
    public boolean watching;

    public SaveSearchJob(final boolean watching, final ArtistSummaryEntry artistSummaryEntry) {
        super(x_2.l(1000, "watch-artist"));
        this.kind = 2;
        this.watching = watching;
        this.entry = artistSummaryEntry;
    }

    /**
     * Callers pass 0 or 1: any other value routes onRun to the artist branch, which casts entry to
     * ArtistSummaryEntry.
     */
    public SaveSearchJob(final SavedSearchEntry entry, int kind) {
        super(r2_2.h(1000, "save_search"));
        this.kind = kind;
        if(kind == 1) {
            this.entry = entry;
            return;
        }

        this.entry = entry;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws IOException {
        AuctionsApiServiceAdapter auctionsApiServiceAdapter = this.apiService;
        ItemEntry itemEntry = this.entry;
        switch (this.kind) {
            case 0:
                // The cast relies on kinds 0 and 1 coming only from the SavedSearchEntry
                // constructor.
                GenericServerResponse response = auctionsApiServiceAdapter.saveExistingSearch((SavedSearchEntry) itemEntry);
                if(response.hasError()) {
                    SaveSearchErrorEvent errorEvent = new SaveSearchErrorEvent(new Throwable(response.error.getMessage()));
                    EventBus.getDefault().post(errorEvent);
                }
                else {
                    EventBus.getDefault().post(new SaveSearchSuccessEvent());
                }
                return;
            case 1:
                response = auctionsApiServiceAdapter.saveSearch((SavedSearchEntry) itemEntry);
                if(response.hasError()) {
                    SaveSearchErrorEvent errorEvent = new SaveSearchErrorEvent(new Throwable(response.error.getMessage()));
                    EventBus.getDefault().post(errorEvent);
                }
                else {
                    SaveSearchSuccessEvent event = new SaveSearchSuccessEvent();
                    EventBus.getDefault().post(event);
                }
                return;
            default:
                // No response is checked on this path, and an exception from watchItem or
                // unwatchItem leaves onRun before the success event is posted.
                if(watching) {
                    auctionsApiServiceAdapter.watchItem(((ArtistSummaryEntry) itemEntry).getWatchUrl());
                } else {
                    auctionsApiServiceAdapter.unwatchItem(((ArtistSummaryEntry) itemEntry).getWatchUrl());
                }
                EventBus.getDefault().post(new WatchArtistSuccessEvent(watching, ((ArtistSummaryEntry) itemEntry).getWatchUrl()));
                return;
        }
    }

    @Override
    public boolean shouldReRunOnThrowable(final Throwable throwable) {
        switch (this.kind) {
            case 0:
                // For search jobs the first failure posts an error and sets watching to true, so
                // later failures on the same job instance post nothing more.
                if(!watching) {
                    SaveSearchErrorEvent errorEvent = new SaveSearchErrorEvent(throwable);
                    EventBus.getDefault().post(errorEvent);
                    watching = true;
                }
                return false;
            case 1:
                if(!watching) {
                    SaveSearchErrorEvent errorEvent = new SaveSearchErrorEvent(throwable);
                    EventBus.getDefault().post(errorEvent);
                    watching = true;
                }
                return false;
            default:
                // The failure event carries the throwable, the requested watch state and the
                // artist's watch URL.
                EventBus.getDefault().post(new WatchArtistFailedEvent(throwable, watching, ((ArtistSummaryEntry) entry).getWatchUrl()));
                return false;
        }
    }

    @Override
    public void onCancel() {

    }

}
