package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Get Current Time UTC error event
 */

public final class GetCurrentTimeUtcErrorEvent extends ThrowableEvent {

    /**
     * @param throwable The throwable Object responsible for generating this Event
     */
    public GetCurrentTimeUtcErrorEvent(Throwable throwable) {
        // Only the throwable is carried by this event.
        super(throwable);
    }
}
