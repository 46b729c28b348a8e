package com.fentazo.auctions.event;

/**
 * Posted when a bid was deleted.
 */
public final class DeleteBidResponseEvent {

    public final String bidId;

    public DeleteBidResponseEvent(String bidId) {
        this.bidId = bidId;
    }
}
