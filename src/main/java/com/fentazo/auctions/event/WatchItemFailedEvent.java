package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuctionLotSummaryEntry;

import events.ThrowableEvent;

/**
 * Event to notify a watch item error.
 */

public final class WatchItemFailedEvent extends ThrowableEvent {

    /**
     * Watch flag
     */
    public final boolean watch;

    /**
     * Error Message
     */
    public final String message;

    /**
     * Auction lot summary entry
     */
    public final AuctionLotSummaryEntry lotSummary;

    /**
     * Position of the item
     */
    public final int position;

    /**
     * Event to notify a watch item error.
     *
     * @param throwable         The throwable Object which triggers the error
     * @param watch             Flag for watch item
     * @param errorString       Error String.
     * @param auctionLotSummary Auction lot summary entry
     * @param position          Position of the item
     */

    public WatchItemFailedEvent(Throwable throwable, boolean watch, String errorString, AuctionLotSummaryEntry auctionLotSummary, int position) {
        // Keeps the lot and its list position, which may be used to find and restore the entry
        // after the failed watch toggle; the position is not checked against any range.
        super(throwable);
        this.message = errorString;
        this.watch = watch;
        this.lotSummary = auctionLotSummary;
        this.position = position;

    }
}
