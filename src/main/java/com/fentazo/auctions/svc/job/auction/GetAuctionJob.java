/*
 * Fetches one auction and posts either it or the server's error on the default EventBus. The
 * constructors fill in an auction id, a URL, or both, and onRun picks the request from those
 * fields and the build rules. Phillips builds rebuild the URL with auction fieldsets. Other builds
 * skip the run when the id is empty and use the URL only for pickup-only builds coming from bid
 * registration. checkResponseAndEventCall turns the response into an event, and
 * shouldReRunOnThrowable reports thrown failures keyed by the URL or the id.
 */
package com.fentazo.auctions.svc.job.auction;

import android.text.TextUtils;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.event.AuctionRequestErrorEvent;
import com.fentazo.auctions.event.AuctionResponseEvent;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiServiceAdapter;
import com.fentazo.auctions.svc.api.auctions.AuctionsApiUrlParamBuilder;
import com.fentazo.auctions.svc.job.BaseJob;
import com.fentazo.auctions.svc.node.AuctionDetailResponse;
import com.fentazo.auctions.svc.node.Fieldset;
import com.fentazo.auctions.util.BaseApplication;
import com.fentazo.auctions.util.DefaultBuildRules;
import com.fentazo.auctions.util.Utils;
import com.google.android.gms.internal.measurement.r2_2;

import de.greenrobot.event.EventBus;

import java.net.SocketTimeoutException;
import java.util.Arrays;

public class GetAuctionJob extends BaseJob {
    transient AuctionsApiServiceAdapter apiService;

    private final String mAuctionId;
    private String mUrl;
    private boolean isDetails;
    /**
     * Only the four-argument constructor sets this; elsewhere it stays false, which keeps onRun on
     * the id-based request.
     */
    private boolean isFromRegisterBid;

    public GetAuctionJob(String auctionId) {
        super(r2_2.h(1000, "query-get-auction"));
        apiService = BaseApplication.getAppInstance().getApiService();
        this.mAuctionId = auctionId;
        this.mUrl = null;
        this.isDetails = false;
    }

    public GetAuctionJob(String url, boolean isPhillips) {
        super(r2_2.h(1000, "query-get-auction"));
        apiService = BaseApplication.getAppInstance().getApiService();
        this.mAuctionId = null;
        this.mUrl = url;
        this.isDetails = isPhillips;
    }

    public GetAuctionJob(String auctionId, String url) {
        super(r2_2.h(1000, "query-get-auction"));
        apiService = BaseApplication.getAppInstance().getApiService();
        this.mAuctionId = auctionId;
        this.mUrl = url;
    }

    public GetAuctionJob(String auctionId, String url, boolean isFromRegisterBid) {
        super(r2_2.h(1000, "query-get-auction"));
        apiService = BaseApplication.getAppInstance().getApiService();
        this.mAuctionId = auctionId;
        this.mUrl = url;
        this.isFromRegisterBid = isFromRegisterBid;
    }

    /**
     * A null response is handed to generateNullResponseException with no event posted here. An
     * error response posts AuctionRequestErrorEvent keyed by the URL when one is set, else by the
     * auction id. Any other response posts its response field.
     */
    private void checkResponseAndEventCall(AuctionDetailResponse response) throws Throwable {

        if (response == null) {
            apiService.generateNullResponseException();
        } else if(response.hasError()){
            EventBus.getDefault().post(new AuctionRequestErrorEvent(new Throwable(response.getError().getMessage()), mUrl != null ? mUrl : mAuctionId));
        } else {
            EventBus.getDefault().post(new AuctionResponseEvent(response.response));
        }
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // On Phillips builds the empty-id check below is skipped and mUrl is replaced by the built
        // URL. getAuction(mAuctionId) is used only when that built URL is null.
        if (DefaultBuildRules.getInstance().isPhillipsBrand()) {
            AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(mUrl);
            final Fieldset[] auctionFieldsets = DefaultBuildRules.getInstance().getAuctionFieldsets();
            if (auctionFieldsets != null) {
                builder.setFieldset(Arrays.asList(auctionFieldsets));
            }
            mUrl = builder.build();
            checkResponseAndEventCall(mUrl == null ? apiService.getAuction(mAuctionId) : apiService.getAuctionDetails(mUrl));
        } else if(TextUtils.isEmpty(mAuctionId)){
            //Do nothing
        } else if (mUrl != null) {
            AuctionsApiUrlParamBuilder builder = new AuctionsApiUrlParamBuilder(mUrl);
            final Fieldset[] auctionFieldsets = DefaultBuildRules.getInstance().getAuctionDetailFieldsets();
            // With a URL present, the id-based request is still used unless all three conditions
            // hold: the pickup-only feature, non-null detail fieldsets, and a job that came from
            // bid registration. Example: GetAuctionJob(id, url) leaves isFromRegisterBid false, so
            // it calls getAuction(id).
            if (!DefaultBuildRules.getInstance().hasFeaturePickupOnly() || auctionFieldsets == null || !isFromRegisterBid) {
                checkResponseAndEventCall(apiService.getAuction(mAuctionId));
            } else {
                builder.setFieldset(Arrays.asList(auctionFieldsets));
                mUrl = builder.build();
                checkResponseAndEventCall(apiService.getAuctionDetails(mUrl));
            }
        } else {
            checkResponseAndEventCall(apiService.getAuction(mAuctionId));
        }
    }

    @Override
    public void onCancel() {
        // do nothing
    }

    @Override
    public boolean shouldReRunOnThrowable(Throwable throwable) {
        final String getAuctionRequestError = BaseApplication.getAppInstance().getResources().getString(R.string.error_serverIOException);
        // Connection failures are replaced by a SocketTimeoutException carrying the localized
        // server I/O message, and other throwables pass through. The key prefers a non-empty mUrl,
        // which may be the rebuilt URL because onRun overwrites it.
        EventBus.getDefault().post(new AuctionRequestErrorEvent(Utils.isInternetConnectionException(throwable) ? new SocketTimeoutException(getAuctionRequestError) : throwable, !TextUtils.isEmpty(mUrl) ? mUrl : mAuctionId));
        return false;
    }
}
