package com.fentazo.auctions.svc.node;

/**
 * A bid on a timed auction's socket, with the lot as it stands after the bid.
 */
public class RTTimedBid extends RTMessage {

    private AuctionLotSummaryEntry auction_lot;

    public AuctionLotSummaryEntry getAuctionLot() {
        return auction_lot;
    }
}
