package com.fentazo.auctions.event;

/**
 * Posted when a registration for an auction was sent.
 */
public final class AuctionRegistrationSuccessEvent {

    public final String auctionId;

    public AuctionRegistrationSuccessEvent(String auctionId) {
        this.auctionId = auctionId;
    }
}
