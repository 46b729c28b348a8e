package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify a lot comments error.
 */

public final class LotCommentsErrorEvent extends ThrowableEvent {

    /**
     * @param throwable The throwable Object which triggers the error
     */
    public LotCommentsErrorEvent(Throwable throwable) {
        // Only the throwable is kept; there is no message.
        super(throwable);
    }
}
