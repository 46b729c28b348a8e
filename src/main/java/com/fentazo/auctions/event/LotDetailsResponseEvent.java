package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionLotDetailEntry;

/**
 * Posted with a lot's details.
 */
public final class LotDetailsResponseEvent {

    public final String lotId;

    public final AuctionLotDetailEntry lot;

    public LotDetailsResponseEvent(String lotId, AuctionLotDetailEntry lot) {
        this.lotId = lotId;
        this.lot = lot;
    }
}
