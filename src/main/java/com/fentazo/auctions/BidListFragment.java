/*
 * Abstract base for bid-list fragments. Its static factories put an auction id or a parcelable
 * auction, plus a mode or an upcoming flag, into the arguments of an instance picked by
 * createFragmentInstance. Subclasses must handle lot selection through onLotSelected.
 */
package com.fentazo.auctions;

import android.os.Bundle;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.util.BaseFragment;
import com.fentazo.auctions.util.LogUtil;

public abstract class BidListFragment extends BaseFragment {

    private final static String TAG = "com.fentazo.auctions.BidListFragment";

    public static BidListFragment newInstanceForAuctionId(int position, String auctionId) {
        BidListFragment instance = createFragmentInstance();
        final Bundle args = new Bundle();
        args.putString("key_auction_id", auctionId);
        // The keys are plain string literals, so whatever reads the arguments has to use the same
        // strings.
        args.putInt("mode", position);
        instance.setArguments(args);
        return instance;
    }

    public static BidListFragment newInstanceForAuction(AuctionSummaryEntry auctionSummaryEntry, int position) {

        BidListFragment instance = createFragmentInstance();

        final Bundle args = new Bundle();

        args.putParcelable("auction", auctionSummaryEntry);
        args.putInt("mode", position);
        instance.setArguments(args);

        return instance;
    }

    /**
     * No "mode" is stored here, so reading it with getInt returns Bundle's default of 0.
     */
    public static BidListFragment newUpcomingInstance(AuctionSummaryEntry auctionSummaryEntry, boolean isUpcoming) {
        BidListFragment instance = createFragmentInstance();;
        final Bundle args = new Bundle();
        args.putParcelable("auction", auctionSummaryEntry);
        args.putBoolean("isUpcoming", isUpcoming);
        instance.setArguments(args);
        return instance;
    }

    private static BidListFragment createFragmentInstance() {
        BidListFragment instance = null;

        try {
            // Loads the branded subclass by name when it exists in the build. Any lookup or
            // instantiation failure leaves instance null, and the finally block then falls back to
            // AuctionLotsFragment and logs that choice.
            instance = (BidListFragment) Class.forName("com.fentazo.auctions.branding.BidListFragmentBrandImpl").newInstance();
        } catch (ClassNotFoundException | java.lang.InstantiationException | IllegalAccessException e) {
            /** do nothing */
        } finally {
            if (instance == null) {
                LogUtil.LOGD(TAG, "Using standard bid list impl");
                instance = new AuctionLotsFragment();
            }
        }

        return instance;
    }

    public abstract void onLotSelected(int position, AuctionLotSummaryEntry summaryEntry);

}
