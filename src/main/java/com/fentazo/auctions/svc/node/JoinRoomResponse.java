package com.fentazo.auctions.svc.node;

/**
 * Answer to joining a live auction room: the room's auction, its socket and the customer as
 * the room knows them.
 */
public class JoinRoomResponse extends GenericServerResponse {

    private String websocket_url;
    private CustomerDetailRecord user;
    private AuctionSummaryEntry auction;

    public String getWebSocketUrl() {
        return websocket_url;
    }

    public AuctionSummaryEntry getAuction() {
        return auction;
    }

    public CustomerDetailRecord getUserDetails() {
        return user;
    }
}
