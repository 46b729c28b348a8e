package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

/**
 * Posted when a lot was watched or unwatched; position is the lot's place in the list.
 */
public final class WatchItemSuccessEvent {

    public final boolean watch;

    public final String watchUrl;

    public final AuctionLotSummaryEntry lotSummary;

    public final int position;

    public WatchItemSuccessEvent(boolean watch, String watchUrl, AuctionLotSummaryEntry lotSummary, int position) {
        this.watch = watch;
        this.watchUrl = watchUrl;
        this.lotSummary = lotSummary;
        this.position = position;
    }
}
