/*
 * Callback for a click on a watched lot at a list position.
 */
package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

public interface BidsView {

    void onWatchLotItemClick(int position, AuctionLotSummaryEntry lotEntry);
}
