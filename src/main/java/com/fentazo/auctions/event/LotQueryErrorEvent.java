package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify an error of a lot query.
 */
public final class LotQueryErrorEvent extends ThrowableEvent {
    /**
     * Error Message for Lots Query
     */
    public final String message;

    /**
     * Error Message for Lots Query
     *
     * @param throwable Throwable use to generate this event.
     * @param message   Error String.
     */
    public LotQueryErrorEvent(Throwable throwable, String message) {
        // The display message is kept apart from the throwable; either may be null.
        super(throwable);
        this.message = message;
    }
}
