package com.fentazo.auctions.svc.node;

/**
 * Lot counts of an auction.
 */
public class LotsSummaryEntry {

    public int lot_count;
    public int active_lot_count;
    public int sold_lot_count;
}
