package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify a delete bid error.
 */

public final class DeleteBidErrorEvent extends ThrowableEvent {

    // Error message to show
    public final String message;

    /**
     * Error Message for delete bid failed
     *
     * @param message   Error message
     * @param throwable Throwable use to generate the event.
     */
    public DeleteBidErrorEvent(String message, Throwable throwable) {
        // The message comes before the throwable, as in BidSubmitErrorEvent.
        super(throwable);
        this.message = message;
    }
}
