package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify that an auction registration failed.
 */

public final class AuctionRegistrationFailedEvent extends ThrowableEvent {

    /**
     * Registration Error message
     */
    public final String message;

    /**
     * Registration Error message.
     *
     * @param throwable   Throwable use to generate this event.
     * @param errorString Error String.
     */
    public AuctionRegistrationFailedEvent(Throwable throwable, String errorString) {
        // The message is kept apart from the throwable and may be null.
        super(throwable);
        this.message = errorString;
    }
}
