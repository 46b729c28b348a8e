package com.fentazo.auctions.event;

/**
 * Posted when the spending limit of a registration was changed.
 */
public final class UpdateMaxSpendableResponseEvent {

    public final String auctionId;

    public UpdateMaxSpendableResponseEvent(String auctionId) {
        this.auctionId = auctionId;
    }
}
