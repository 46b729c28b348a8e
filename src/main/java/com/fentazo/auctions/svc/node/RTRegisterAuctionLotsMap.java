package com.fentazo.auctions.svc.node;

import java.util.List;

/**
 * The lots of one auction that a realtime subscription listens to.
 */
public class RTRegisterAuctionLotsMap {

    private String auction_id;
    private List<String> lot_ids;

    public RTRegisterAuctionLotsMap(String auctionId, List<String> lotIds) {
        this.auction_id = auctionId;
        this.lot_ids = lotIds;
    }

    public String getAuctionId() {
        return auction_id;
    }

    public List<String> getLotIds() {
        return lot_ids;
    }
}
