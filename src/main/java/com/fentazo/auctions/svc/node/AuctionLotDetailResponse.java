package com.fentazo.auctions.svc.node;

/**
 * One lot's details.
 */
public class AuctionLotDetailResponse extends GenericServerResponse {

    public AuctionLotDetailEntry response;
}
