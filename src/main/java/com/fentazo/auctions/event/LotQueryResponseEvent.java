package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;
import com.fentazo.auctions.svc.node.QueryInfo;
import java.util.List;

/**
 * Posted with a page of lots; query is the url the request was made for.
 */
public final class LotQueryResponseEvent {

    public final String query;

    public final List<AuctionLotSummaryEntry> lots;

    public final QueryInfo queryInfo;

    public LotQueryResponseEvent(String query, List<AuctionLotSummaryEntry> lots, QueryInfo queryInfo) {
        this.query = query;
        this.lots = lots;
        this.queryInfo = queryInfo;
    }
}
