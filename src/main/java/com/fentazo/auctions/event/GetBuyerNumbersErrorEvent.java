package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify a buyer numbers request error.
 */

public final class GetBuyerNumbersErrorEvent extends ThrowableEvent {

    /**
     * @param throwable Throwable use to generate this event.
     */
    public GetBuyerNumbersErrorEvent(Throwable throwable) {
        // Only the cause is passed through; there is no message.
        super(throwable);
    }
}
