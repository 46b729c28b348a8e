package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionSummaryEntry;
import com.fentazo.auctions.svc.node.QueryInfo;
import java.util.List;

/**
 * Posted with a page of auctions; requestKey is the url the request was made for.
 */
public final class GetAuctionsResponseEvent {

    public final List<AuctionSummaryEntry> auctions;

    public final QueryInfo queryInfo;

    public final String requestKey;

    public GetAuctionsResponseEvent(List<AuctionSummaryEntry> auctions, QueryInfo queryInfo, String requestKey) {
        this.auctions = auctions;
        this.queryInfo = queryInfo;
        this.requestKey = requestKey;
    }
}
