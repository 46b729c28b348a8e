/*
 * Background job that fetches the saved searches from the API service and reports the outcome only
 * through the default EventBus, as either a success event carrying the response or an error event.
 * Errors arrive two ways: a response flagged with an error becomes an error event wrapping its
 * message, and any throwable passed to shouldReRunOnThrowable is posted as an error event too,
 * with no retry requested.
 */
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

public final class GetSavedSearchJob extends BaseJob {

    public final transient AuctionsApiServiceAdapter apiService;

    public GetSavedSearchJob() {
        super(r2_2.h(1000, "saved_search_list"));
        // The service is looked up on the application when the job is constructed; the field is
        // transient, so Java serialization skips it.
        this.apiService = BaseApplication.getAppInstance().getApiService();
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws IOException {
        final SavedSearchResponse response =  apiService.getSavedSearch();
        if(response.hasError()) {
            GetSavedSearchErrorEvent errorEvent = new GetSavedSearchErrorEvent(new Throwable(response.error.getMessage()));
            EventBus.getDefault().post(errorEvent);
        }
        else {
            GetSavedSearchSuccessEvent event = new GetSavedSearchSuccessEvent(response);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public boolean shouldReRunOnThrowable(final Throwable throwable) {
        GetSavedSearchErrorEvent errorEvent = new GetSavedSearchErrorEvent(throwable);
        EventBus.getDefault().post(errorEvent);
        return false;
    }

    @Override
    public void onCancel() {
    }

}
