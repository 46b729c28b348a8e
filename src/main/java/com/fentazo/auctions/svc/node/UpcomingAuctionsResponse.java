package com.fentazo.auctions.svc.node;

import java.util.ArrayList;

/**
 * A page of auctions.
 */
public class UpcomingAuctionsResponse extends GenericServerResponse {

    public QueryInfo query_info;
    public ArrayList<AuctionSummaryEntry> result_page;
}
