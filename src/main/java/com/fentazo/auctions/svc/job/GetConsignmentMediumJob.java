package com.fentazo.auctions.svc.job;

import androidx.fragment.app.x_2;

import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.node.ConsignmentMediumResponse;
import com.fentazo.auctions.util.BaseApplication;

import de.greenrobot.event.EventBus;

/**
 * Loads the media a consignment can name (the sell process's categories) and posts the server's
 * answer; a failure posts an empty list.
 */
public class GetConsignmentMediumJob extends BaseJob {

    transient AuctionsApiServiceAdapter apiService = BaseApplication.getAppInstance().getApiService();

    public GetConsignmentMediumJob() {
        super(x_2.l(1000, "consignment-medium"));
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        EventBus.getDefault().post(apiService.getConsignmentMedium());
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        EventBus.getDefault().post(new ConsignmentMediumResponse());
        return false;
    }
}
