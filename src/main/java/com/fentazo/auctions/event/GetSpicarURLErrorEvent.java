package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify a get Spicar URL error.
 */

public final class GetSpicarURLErrorEvent extends ThrowableEvent {

    /**
     * @param throwable The throwable of the request
     */
    public GetSpicarURLErrorEvent(Throwable throwable) {
        // The cause is kept by the base event.
        super(throwable);
    }
}
