/*
 * Callback for a lot tapped to be watched, giving its list position and summary.
 */
package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

public interface WatchLotListener {
    void onWatchLotItemClick(int pos, AuctionLotSummaryEntry lotDetails);
}
