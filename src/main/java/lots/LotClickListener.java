package lots;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

/**
 * A tap on a lot of a lot list.
 */
public interface LotClickListener {
    void onLotClick(int position, AuctionLotSummaryEntry item);
}
