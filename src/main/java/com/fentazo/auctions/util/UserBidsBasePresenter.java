/*
 * Base for presenters behind the user's auction bids screen: it keeps the UserAuctionBidsActivity,
 * the AuctionSummaryEntry being shown and a launcher for the item review screen, and leaves
 * subclasses to decide what a bid click or an auction details click opens. Only updateItem has
 * shared behavior, pushing a selected lot into the activity's bid list fragment.
 */
package com.fentazo.auctions.util;

import androidx.activity.result.ActivityResultLauncher;

import com.fentazo.auctions.BidListFragment;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.UserAuctionBidsActivity;

import java.util.List;

public abstract class UserBidsBasePresenter {

    protected UserAuctionBidsActivity mActivity;
    protected AuctionSummaryEntry mAuction;
    /**
     * Launcher supplied by the caller; subclasses start item review through it, so any result is
     * delivered to the callback registered with that launcher.
     */
    protected ActivityResultLauncher itemReviewSinglePaneActivityIntentLauncher;

    public UserBidsBasePresenter(UserAuctionBidsActivity activity, AuctionSummaryEntry auction, ActivityResultLauncher itemReviewSinglePaneActivityIntentLauncher) {
        mActivity = activity;
        mAuction = auction;
        this.itemReviewSinglePaneActivityIntentLauncher = itemReviewSinglePaneActivityIntentLauncher;
    }


    public abstract void onBidListItemClick(int position, AuctionLotSummaryEntry auctionLot);

    /**
     * Overload that also receives the full lot list alongside the clicked position and lot.
     */
    public abstract void onBidListItemClick(int position, AuctionLotSummaryEntry auctionLot,
                                            List<AuctionLotSummaryEntry> allAuctionlots);

    public void updateItem(int index, AuctionLotSummaryEntry entry) {
        // getBidListFragment may return null; the selection is then dropped without error.
        BidListFragment fragment = mActivity.getBidListFragment();
        if (fragment != null) {
            fragment.onLotSelected(index, entry);
        }
    }

    /**
     * Receives the auction whose details were requested; what opens is left to the subclass.
     */
    public abstract void onAuctionDetailsClick(AuctionSummaryEntry auction);
}
