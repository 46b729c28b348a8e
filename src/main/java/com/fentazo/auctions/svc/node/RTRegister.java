/*
 * Registration payload for a real-time connection. It lists the auctions, lots and auction-lot
 * maps to listen to, and carries a customer id. The api version and client label are preset, and
 * the class has only setters.
 */
package com.fentazo.auctions.svc.node;

import java.util.List;

public class RTRegister {
    private String api_version = "1";
    /**
     * Stays an empty string until setCustomerId is called.
     */
    private String customer_id = "";
    private String client = "N4-demoClient-Android-1.3";
    private List<String> auction_ids;
    private List<String> auction_lot_ids;
    private List<RTRegisterAuctionLotsMap> listen_auction_lots_map;

    public void setAuctionIds(List<String> auction_ids) {
        this.auction_ids = auction_ids;
    }

    public void setAuctionLotIds(List<String> auction_lot_ids) {
        this.auction_lot_ids = auction_lot_ids;
    }

    public void setCustomerId(String customer_id) {
        this.customer_id = customer_id;
    }

    public void setListenAuctionLotsMap(List<RTRegisterAuctionLotsMap> auction_lots_maps) {
        this.listen_auction_lots_map = auction_lots_maps;
    }
}
