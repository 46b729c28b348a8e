/*
 * Phone version of the bids presenter: a bid click opens ItemReviewSinglePaneActivity through the
 * result launcher, with the item type set to the lot type and the lot placed in the intent. The
 * list-aware click also passes the clicked position as an extra and the whole lot list through
 * AuctionLotSummaryEntryListDataHolder.
 */
package com.fentazo.auctions.util;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.fentazo.auctions.LotItemReviewFragment;
import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.ui.AuctionLotsActivity;
import com.fentazo.auctions.ui.CatalogBaseActivity;
import com.fentazo.auctions.ui.ItemReviewBaseActivity;
import com.fentazo.auctions.ui.ItemReviewSinglePaneActivity;
import com.fentazo.auctions.ui.UserAuctionBidsActivity;

import java.util.List;

public class UserBidsPhonePresenter extends UserBidsBasePresenter {

    public UserBidsPhonePresenter(UserAuctionBidsActivity activity, AuctionSummaryEntry auction, ActivityResultLauncher itemReviewSinglePaneActivityIntentLauncher) {
        super(activity, auction, itemReviewSinglePaneActivityIntentLauncher);
    }

    @Override
    public void onBidListItemClick(int position, AuctionLotSummaryEntry auctionLot) {
        // The position argument is not used in this overload; only the lot travels in the intent.
        Intent intent = new Intent(mActivity, ItemReviewSinglePaneActivity.class);
        intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
        intent.putExtra(LotItemReviewFragment.ARG_AUCTION_LOT, auctionLot);
        itemReviewSinglePaneActivityIntentLauncher.launch(intent);
    }

    @Override
    public void onBidListItemClick(int position, AuctionLotSummaryEntry auctionLot,
                                   List<AuctionLotSummaryEntry> allAuctionlots) {
        Intent intent = new Intent(mActivity, ItemReviewSinglePaneActivity.class);
        intent.putExtra(ItemReviewBaseActivity.ARG_ITEM_TYPE, ItemReviewBaseActivity.ARG_ITEM_TYPE_LOT);
        intent.putExtra(LotItemReviewFragment.ARG_AUCTION_LOT, auctionLot);
        // Only the clicked index goes in the intent; the list itself is passed through the static
        // holder below rather than as an extra.
        intent.putExtra(LotItemReviewFragment.ARG_LOT_POSITION, position);

        // setData runs before launch, so the list is already in the holder when the review screen
        // is started.
        AuctionLotSummaryEntryListDataHolder.setData(allAuctionlots);
        itemReviewSinglePaneActivityIntentLauncher.launch(intent);
    }


    @Override
    public void onAuctionDetailsClick(AuctionSummaryEntry auction) {
        Intent intent = new Intent(mActivity, AuctionLotsActivity.class);
        intent.putExtra(CatalogBaseActivity.ARG_AUCTION, auction);

        // Started with startActivity rather than the launcher, so no result comes back from
        // AuctionLotsActivity.
        mActivity.startActivity(intent);
    }
}
