/*
 * Fetches a list of auctions from a URL, optionally filtered by registration or bid state, and
 * posts them on the default EventBus. Each constructor sets the URL and at most one filter. onRun
 * appends that filter as a query parameter, asks the service for the list, and copies the result
 * page into a fresh list. Both events carry the URL given to the constructor, not the one with the
 * parameter added.
 */
package com.fentazo.auctions.svc.job.auction;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.GetAuctionsErrorEvent;
import com.fentazo.auctions.event.GetAuctionsResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiURLs;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.UpcomingAuctionsResponse;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.Utils;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GetAuctionsJob extends BaseJob {
    transient AuctionsApiServiceAdapter apiService;

    private String mUrl;

    /**
     * toString gives the lower-case name used as the query value, e.g. ALWAYS becomes "always";
     * NEWER is sent as "never".
     */
    public enum IsRegistered {
        ALWAYS, SOMETIMES, NEWER;

        @Override
        public String toString() {
            return (this == NEWER ? "never" : name().toLowerCase());
        }
    }

    /**
     * Has a single value, sent as has_bids=always.
     */
    public enum HasBids {
        ALWAYS;

        @Override
        public String toString() {
            return (name().toLowerCase());
        }
    }

    /**
     * Null means no is_registered parameter is added; only the matching constructor sets it.
     */
    private IsRegistered mIsRegistered = null;
    private HasBids hasBids = null;

    public GetAuctionsJob() {
        super(r2_2.h(1000, "query-bid_auctions"));
        apiService = BaseApplication.getAppInstance().getApiService();
        mUrl = AuctionsApiURLs.getUpcomingAuctionsURL();
    }

    public GetAuctionsJob(String url) {
        super(r2_2.h(1000, "query-bid_auctions"));
        apiService = BaseApplication.getAppInstance().getApiService();
        mUrl = url;
    }

    public GetAuctionsJob(String url, IsRegistered isRegistered) {
        super(r2_2.h(1000, "query-bid_auctions"));
        apiService = BaseApplication.getAppInstance().getApiService();
        mUrl = url;
        this.mIsRegistered = isRegistered;
    }

    public GetAuctionsJob(String url, HasBids hasBids) {
        super(r2_2.h(1000, "query-bid_auctions"));
        apiService = BaseApplication.getAppInstance().getApiService();
        mUrl = url;
        this.hasBids = hasBids;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        List<AuctionSummaryEntry> auctions = new ArrayList<>();

        // A local copy keeps mUrl unchanged, so the event key stays the constructor's URL on every
        // run.
        String url = mUrl;

        if (mIsRegistered != null) {
            AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(url);
            builder.addParameter("is_registered", mIsRegistered.toString());
            url = builder.build();
        }

        // This starts from mUrl rather than url. Since no constructor sets both filters, each run
        // adds at most one parameter.
        if (hasBids != null) {
            AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(mUrl);
            builder.addParameter("has_bids", hasBids.toString());
            url = builder.build();
        }

        final UpcomingAuctionsResponse upcomingAuctionsResponse = apiService.getAuctions(url, true);

        Collection<AuctionSummaryEntry> result_page = upcomingAuctionsResponse.result_page;
        // A null result page leaves the list empty, so the response event is still posted, with no
        // auctions.
        if (result_page != null) {
            auctions.addAll(result_page);
        }

        EventBus.getDefault().post(new GetAuctionsResponseEvent(auctions, upcomingAuctionsResponse.query_info, mUrl));
    }

    @Override
    public void onCancel() {
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        final String getAuctionRequestError = BaseApplication.getAppInstance().getResources().getString(R.string.error_serverIOException);
        // Connection failures become a SocketTimeoutException with the localized server I/O
        // message. The error is keyed by mUrl like the success event, and false means no rerun.
        EventBus.getDefault().post(new GetAuctionsErrorEvent(Utils.isInternetConnectionException(throwable) ? new SocketTimeoutException(getAuctionRequestError) : throwable, mUrl));
        return false;
    }

}
