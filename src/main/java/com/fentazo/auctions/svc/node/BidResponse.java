package com.fentazo.auctions.svc.node;

/**
 * The bids the server placed for a group.
 */
public class BidResponse extends GenericServerResponse {

    public BidEntry[] response;
}
