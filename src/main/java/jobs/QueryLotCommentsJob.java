/*
 * Background job that fetches one page of an auction's lot comments and posts it on the default
 * EventBus as a LotCommentsResponseEvent holding the result page and query info. Failures are
 * logged and posted as LotCommentsErrorEvent, with no retry.
 */
package jobs;

import com.fentazo.auctions.event.LotCommentsErrorEvent;
import com.fentazo.auctions.event.LotCommentsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionLotCommentsResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

import java.io.IOException;

public final class QueryLotCommentsJob extends BaseJob {
    public final transient AuctionsApiServiceAdapter apiService;
    public final String auctionId;
    public final String pageToken;
    public final String sortOrder;

    public QueryLotCommentsJob(String auctionId, String pageToken) {
        // Shares its r2_2.h arguments with PostLotCommentJob.
        super(r2_2.h(1000, "query-auction-lots-comments"));
        this.apiService = BaseApplication.getAppInstance().getApiService();
        this.auctionId = auctionId;
        this.pageToken = pageToken;
        // sortOrder is always "0": only this constructor sets it and the field is final.
        this.sortOrder = "0";
    }

    @Override
    public void onRun() throws IOException {
        AuctionLotCommentsResponse response = this.apiService
                                                  .getAuctionLotComments(this.auctionId, this.pageToken, this.sortOrder);
        LogUtil.LOGD("b", "Response: " + response);
        // Only result_page and query_info from the response reach subscribers.
        LotCommentsResponseEvent event = new
                LotCommentsResponseEvent(response.result_page, response.query_info);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onAdded() {}

    @Override
    public void onCancel() {}

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        LogUtil.LOGE("b", throwable, "Error querying lot comments.");
        EventBus.getDefault()
                .post(new LotCommentsErrorEvent(throwable));
        // Returning false means a failed query is not retried.
        return false;
    }
}
