package app.savedsearch;

import com.fentazo.auctions.event.GetSavedSearchSuccessEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.SavedSearchResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

import events.GetSavedSearchErrorEvent;

import java.io.IOException;

/**
 * Deletes one saved search; the server answers with the searches left, posted as the list's events.
 */
public final class DeleteSavedSearchJob extends BaseJob {

    public final transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();
    public final String id;

    public DeleteSavedSearchJob(String id) {
        super(r2_2.h(1000, "save_search"));
        this.id = id;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws IOException {
        SavedSearchResponse response = apiService.deleteSearch(id);
        if (response.hasError()) {
            EventBus.getDefault().post(new GetSavedSearchErrorEvent(new Throwable(response.error.getMessage())));
        } else {
            EventBus.getDefault().post(new GetSavedSearchSuccessEvent(response));
        }
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetSavedSearchErrorEvent(throwable));
        return false;
    }

    @Override
    public void onCancel() {
    }
}
