/*
 * Callback that takes a list position and the lot to bid on.
 */
package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

/**
 * Place bid on lot
 */
public interface PlaceBidItemClickListener {
    void onPlaceBidItemClick(int position, AuctionLotSummaryEntry lot);
}
