/*
 * Loads one page of auction lots from a URL, attaches the signed-in user's bids to matching lots,
 * and posts the page on the default EventBus. Another thread can stop the job through cancel,
 * which sets a shared flag. onRun checks that flag before the request, after it, for each lot, and
 * before posting. A set flag throws JobCancelledException, which shouldReRunOnThrowable only logs,
 * while any other failure becomes a LotQueryErrorEvent for the URL.
 */
package com.fentazo.auctions.svc.job.auction;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.event.LotQueryErrorEvent;
import com.fentazo.auctions.event.LotQueryResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.job.JobCancelledException;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionLotsResponse;
import com.fentazo.auctions.svc.node.BidEntry;
import com.fentazo.auctions.util.AuthController;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.LogUtil;
import com.fentazo.auctions.util.Utils;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

import java.net.SocketTimeoutException;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GetAuctionLotsJob extends BaseJob {

    private static final String TAG = "GetAuctionLotsJob";

    private static final boolean DEBUG_PERF = false;

    private final transient AuctionsApiServiceAdapter apiService;

    private final transient UserController userController;

    private final String url;

    private final boolean useSession;

    /**
     * cancel can set this from any thread, and AtomicBoolean makes the write visible to the thread
     * running onRun. Nothing resets it, so a cancelled job stays cancelled.
     */
    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public GetAuctionLotsJob(String url, boolean useSession) {
        super(r2_2.h(1000, "query-auction-lots"));

        apiService = BaseApplication.getAppInstance().getApiService();
        userController = BaseApplication.getAppInstance().getUserController();

        LogUtil.LOGD(TAG, "Created");

        this.url = url;
        this.useSession = useSession;
    }

    @Override
    public void onAdded() {
        LogUtil.LOGD(TAG, "Added");
    }

    private void checkCancelled() throws JobCancelledException {
        final boolean isCancelled = cancelled.get();
        LogUtil.LOGD(TAG, "Is cancelled: " + isCancelled);
        if (isCancelled) {
            throw new JobCancelledException();
        }
    }

    @Override
    public final void onCancel() {
        // do nothing
    }

    public final void cancel() {
        LogUtil.LOGD(TAG, "Requested cancel job");
        cancelled.set(true);
    }

    @Override
    public final void onRun() throws Throwable {
        LogUtil.LOGD(TAG, "Running");

        checkCancelled();

        final AuctionLotsResponse result = apiService.getAuctionLots(url, useSession);

        // Checked again after the network call, so a cancel that arrives during the request drops
        // the result instead of posting it.
        checkCancelled();

        final Collection<AuctionLotSummaryEntry> lots = result.result_page;

        // Bids are matched only for registered users. Each lot is looked up in the user controller
        // by its auction id and lot id, and lots with no bid found are left untouched.
        if (AuthController.getInstance().isRegistered()) {
            for (AuctionLotSummaryEntry lot : lots) {
                checkCancelled();

                final String auctionId = lot.getAuction().getId();
                BidEntry bid = userController.findBid(auctionId, lot.getId());
                if (bid != null) {
                    lot.setBidEntry(bid);
                }
            }
        }

        checkCancelled();

        EventBus.getDefault().post(new LotQueryResponseEvent(url, (List) lots, result.query_info));
    }

    @Override
    public final boolean shouldReRunOnThrowable(Throwable throwable) {
        // Cancellation only logs and posts no event. Other failures post LotQueryErrorEvent, with
        // connection failures replaced by a SocketTimeoutException holding the localized server
        // I/O message. Both paths return false, so the queue does not run the job again.
        if (throwable instanceof JobCancelledException) {
            LogUtil.LOGD(TAG, throwable, "ReRun: Job cancelled");
        } else {
            LogUtil.LOGD(TAG, throwable,"ReRun: Error querying lots");

            final String getAuctionRequestError = BaseApplication.getAppInstance().getResources().getString(R.string.error_serverIOException);
            EventBus.getDefault().post(new LotQueryErrorEvent( Utils.isInternetConnectionException(throwable) ? new SocketTimeoutException(getAuctionRequestError) : throwable, url));
        }

        return false;
    }
}
