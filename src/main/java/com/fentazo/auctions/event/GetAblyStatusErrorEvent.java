package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify an error while getting the Ably status.
 */
public final class GetAblyStatusErrorEvent extends ThrowableEvent {

    /**
     * @param throwable the error of the request
     */
    public GetAblyStatusErrorEvent(Throwable throwable) {
        // Only the cause of the status request failure is kept.
        super(throwable);
    }
}
