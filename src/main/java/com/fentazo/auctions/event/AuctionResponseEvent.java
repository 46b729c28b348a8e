package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionDetailEntry;

/**
 * Posted with an auction's details.
 */
public final class AuctionResponseEvent {

    public final AuctionDetailEntry auction;

    public AuctionResponseEvent(AuctionDetailEntry auction) {
        this.auction = auction;
    }
}
