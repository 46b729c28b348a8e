/*
 * Builds the three BidListFragment pages for UserAuctionBidsActivity, mapping positions 0 to 2
 * onto list types 0 to 2. It uses the activity's auctionSummary when present; otherwise it reads
 * the auction ID from the launching intent and builds the page from that ID.
 */
package com.fentazo.auctions.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.fentazo.auctions.BidListFragment;
import com.fentazo.auctions.svc.node.AuctionSummaryEntry;

public final class UserAuctionBidsPagerAdapter
extends FragmentStateAdapter {
    public final UserAuctionBidsActivity activity;

    public UserAuctionBidsPagerAdapter(UserAuctionBidsActivity userAuctionBidsActivity, FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
        this.activity = userAuctionBidsActivity;
    }

    @Override
    public final int getItemCount() {
        return 3;
    }

    @Override
    public final Fragment createFragment(int n) {
        // Positions outside the three pages fall back to the first list type
        int n2 = n != 0 ? (n != 1 ? (n != 2 ? 0 : 2) : 1) : 0;
        AuctionSummaryEntry auctionSummaryEntry = this.activity.auctionSummary;
        if (auctionSummaryEntry != null) {
            return BidListFragment.newInstanceForAuction(auctionSummaryEntry, n2);
        }
        // The key_auction_id extra is copied onto the activity each time a page is built without a
        // summary; a missing extra leaves it null.
        this.activity.auctionId = this.activity.getIntent().getStringExtra("key_auction_id");
        return BidListFragment.newInstanceForAuctionId(n2, this.activity.auctionId);
    }
}
