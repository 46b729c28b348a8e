package com.fentazo.auctions.svc.node;

/**
 * The list of bids waiting for the auctioneer.
 */
public class RTPendingBids extends RTMessage {

    private RTPendingBid[] message;

    public RTPendingBid[] getMessage() {
        return message;
    }
}
