package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Request failure event that carries a display message next to the cause.
 */
public final class AuctionRequestErrorEvent extends ThrowableEvent {

    public final String message;

    /**
     * Auction request error event carrying an error message.
     * @param throwable the error of the request
     * @param message the error message
     */
    public AuctionRequestErrorEvent(Throwable throwable, String message) {
        // The order is throwable then message, the reverse of BidSubmitErrorEvent.
        super(throwable);
        this.message = message;
    }
}
