package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.LotsSummaryEntry;

/**
 * Posted with the lot counts of an auction.
 */
public final class LotsSummarySuccessEvent {

    public final LotsSummaryEntry summary;

    public LotsSummarySuccessEvent(LotsSummaryEntry summary) {
        this.summary = summary;
    }
}
