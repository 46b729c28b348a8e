/*
 * Callback for a tap on a lot's watch star, given the lot's index in the adapter's items and the
 * lot itself.
 */
package app.lotlist;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

public interface OnWatchLotItemClickListener {
    void onWatchLotItemClick(int position, AuctionLotSummaryEntry auctionLotSummaryEntry);
}
