package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify a session error.
 */

public final class SessionErrorEvent extends ThrowableEvent {

    /**
     * Event to notify a session error.
     *
     * @param throwable Throwable By which sessionErrorEvent is generated
     */
    public SessionErrorEvent(Throwable throwable) {
        // Only the throwable is carried; there is no message.
        super(throwable);
    }
}
