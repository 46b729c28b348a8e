package com.fentazo.auctions.svc.node;

/**
 * One auction's details.
 */
public class AuctionDetailResponse extends GenericServerResponse {

    public AuctionDetailEntry response;
}
