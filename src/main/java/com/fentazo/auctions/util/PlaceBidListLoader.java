/*
 * Computes, on the loader's background thread, the list of bid amount strings for one auction lot.
 * It caches the last result so that a restarted loader can hand it back without reloading. The bid
 * table comes from the lot, its auction or the customer's tenant. BidTableEntryParserUtil turns
 * it, with the starting amount, starting price and proxy flags, into the list. onStartLoading
 * delivers the cache and forces a load when needed, deliverResult stores each result, and onReset
 * drops the cache.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.content.AsyncTaskLoader;

import com.fentazo.auctions.controller.UserController;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.BidTableEntry;
import com.fentazo.auctions.svc.node.CustomerDetailRecord;
import com.fentazo.auctions.svc.node.TenantEntry;

import java.util.ArrayList;
import java.util.List;

/** Loader for the list of proxy bids and desired max bid. */
public class PlaceBidListLoader extends AsyncTaskLoader<List<String>> {

    private UserController userController;
    private AuctionLotSummaryEntry auctionLotSummaryEntry;
    private String absenteeBid;
    private String baseBid;
    private boolean ssProxyBid;
    private boolean isJumpTheBid;

    private List<String> data;

    /**
     * Leaves the lot and the controller null, so loadInBackground returns an empty list.
     */
    public PlaceBidListLoader(Context context) {
        super(context);
    }

    public PlaceBidListLoader(
            Context context, UserController userController, AuctionLotSummaryEntry details) {
        super(context);
        this.userController = userController;
        this.auctionLotSummaryEntry = details;
    }

    public PlaceBidListLoader(
            Context context,
            UserController userController,
            AuctionLotSummaryEntry details,
            String absenteeBid,
            String baseBid,
            boolean isJumpTheBid) {
        super(context);
        this.userController = userController;
        this.auctionLotSummaryEntry = details;
        this.absenteeBid = absenteeBid;
        this.baseBid = baseBid;
        this.isJumpTheBid = isJumpTheBid;
    }

    /**
     * Delegates to the six-argument constructor, then sets ssProxyBid, which that constructor does
     * not take.
     */
    public PlaceBidListLoader(
            Context context,
            UserController userController,
            AuctionLotSummaryEntry details,
            String absenteeBid,
            String baseBid,
            boolean ssProxyBid,
            boolean isJumpTheBid) {
        this(context, userController, details, absenteeBid, baseBid, isJumpTheBid);
        this.ssProxyBid = ssProxyBid;
    }

    @Nullable
    private BidTableEntry[] getBidTable(
            @NonNull AuctionLotSummaryEntry auctionLot,
            @NonNull CustomerDetailRecord customerDetails) {
        BidTableEntry[] bidTableEntries;

        // With the per-lot rule, the lot, auction and tenant tables are tried in turn. Otherwise
        // the lot's own table is never read, and the tenant table replaces the auction table only
        // when it is null, so an empty auction table is kept.
        if (DefaultBuildRules.getInstance().isUsingPerLotCustomIncrement()) {
            bidTableEntries = getBidTableEntryWithPerLotCustomIncrement(auctionLot, customerDetails);
        } else {
            TenantEntry tenantEntry = customerDetails.getTenant();

            bidTableEntries = auctionLot.getAuction().getBidTable();

            if (bidTableEntries == null) {
                bidTableEntries = tenantEntry.getBidTable();
            }
        }

        return bidTableEntries;
    }

    @Nullable
    private BidTableEntry[] getBidTableEntryWithPerLotCustomIncrement(
            @NonNull AuctionLotSummaryEntry auctionLot,
            @NonNull CustomerDetailRecord customerDetails) {
        BidTableEntry[] bidStepEntries = auctionLot.getBidTable();

        // Null and zero-length tables both fall through, so the tenant table is used only when the
        // lot and auction tables are both missing or empty.
        if (isEmpty(bidStepEntries)) {
            bidStepEntries = auctionLot.getAuction().getBidTable();

            if (isEmpty(bidStepEntries)) {
                bidStepEntries = customerDetails.getTenant().getBidTable();
            }
        }

        return bidStepEntries;
    }

    @Override
    public void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        data = null;
    }

    @Override
    public void onStartLoading() {
        // A cached list is delivered at once. A load is still forced if content changed since the
        // last load or if nothing is cached yet.
        if (data != null) {
            deliverResult(data);
        }

        if (takeContentChanged() || data == null) {
            forceLoad();
        }
    }

    @Override
    public void deliverResult(List<String> data) {
        // Results that arrive after a reset are discarded and not cached.
        if (isReset()) {
            return;
        }

        this.data = data;

        super.deliverResult(data);
    }

    @Override
    public List<String> loadInBackground() {
        if (auctionLotSummaryEntry == null) {
            return new ArrayList<>();
        }

        // Customer details are read when the load runs, so a load that runs before they are set
        // returns an empty list.
        CustomerDetailRecord customerDetails = userController.customerDetails;

        if (customerDetails == null) {
            return new ArrayList<>();
        }

        // The bid table is chosen from the lot, auction or tenant according to the build rules.
        BidTableEntry[] bidStepEntries = getBidTable(auctionLotSummaryEntry, customerDetails);

        if (bidStepEntries == null) {
            return new ArrayList<>();
        }

        // Because && binds tighter than ||, proxy bidding is on when the auction is live and the
        // build rules allow lower bids. It is also on whenever ssProxyBid is true, for example for
        // a non-live auction.
        boolean isProxyEnabled = auctionLotSummaryEntry.getAuction().isLiveAuction() && DefaultBuildRules.getInstance().isAllowingLowerBids() || this.ssProxyBid;

        // Live auctions start from absenteeBid and other auctions from baseBid. Either may be null
        // when the loader was built with a shorter constructor.
        return BidTableEntryParserUtil.parseBidTableEntryArray(
                auctionLotSummaryEntry.getAuction().isLiveAuction()
                        ? absenteeBid
                        : baseBid,
                auctionLotSummaryEntry.getStartingPrice(),
                bidStepEntries, isProxyEnabled,
                auctionLotSummaryEntry.getAuction().isLiveAuction(),
                isJumpTheBid,
                auctionLotSummaryEntry);
    }

    private boolean isEmpty(@Nullable BidTableEntry[] bidStepEntries) {
        return bidStepEntries == null || bidStepEntries.length == 0;
    }
}
