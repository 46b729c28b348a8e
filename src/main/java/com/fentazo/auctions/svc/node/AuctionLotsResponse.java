package com.fentazo.auctions.svc.node;

import java.util.ArrayList;

/**
 * A page of lots.
 */
public class AuctionLotsResponse extends GenericServerResponse {

    public QueryInfo query_info;
    public ArrayList<AuctionLotSummaryEntry> result_page;
}
