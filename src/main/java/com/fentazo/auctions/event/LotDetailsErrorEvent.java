package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Lot Details Error use to get Lot details error
 */
public final class LotDetailsErrorEvent extends ThrowableEvent {

    /**
     * Error Message for Lot details
     */
    public final String message;

    /**
     * Error Message for Lot details
     *
     * @param throwable Throwable use to generate this event.
     * @param message Error String.
     */
    public LotDetailsErrorEvent(Throwable throwable, String message) {
        // The message is kept apart from the cause, and either may be null.
        super(throwable);
        this.message = message;
    }

}
