package com.fentazo.auctions.svc.node;

/**
 * Lot counts of an auction.
 */
public class LotsSummaryResponse extends GenericServerResponse {

    public LotsSummaryEntry response;
}
