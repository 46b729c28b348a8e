/*
 * Requests the category list from a URL and posts either the response or the server's error
 * message as an event on the default EventBus. Thrown failures are posted unchanged as a category
 * error, and the job is not run again.
 */
package com.fentazo.auctions.svc.job.auction;

import com.fentazo.auctions.event.GetCategoriesErrorEvent;
import com.fentazo.auctions.event.GetCategoriesResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.CategoriesResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

public class GetCategoriesJob extends BaseJob {
    /**
     * Transient, so Java serialization of the job keeps only the URL.
     */
    transient AuctionsApiServiceAdapter apiService;

    private String mUrl;

    public GetCategoriesJob(String url) {
        super(r2_2.h(1000, "get-categories"));
        apiService = BaseApplication.getAppInstance().getApiService();
        this.mUrl = url;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        final CategoriesResponse categoryResponse = apiService.getCategories(mUrl, false);
        // An error response becomes a GetCategoriesErrorEvent holding a new Throwable with the
        // server message, so listeners handle server errors and thrown errors through one event
        // type.
        if(categoryResponse.hasError()){
            EventBus.getDefault().post(new GetCategoriesErrorEvent(new Throwable(categoryResponse.getError().message)));
        } else {
            EventBus.getDefault().post(new GetCategoriesResponseEvent(categoryResponse));
        }
    }

    @Override
    public void onCancel() {
        // do nothing
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new GetCategoriesErrorEvent(throwable));
        return false;
    }

}
