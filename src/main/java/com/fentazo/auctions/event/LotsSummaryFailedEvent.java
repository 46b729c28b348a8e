package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify failure of a lots summary.
 */

public final class LotsSummaryFailedEvent extends ThrowableEvent {

    /**
     * @param throwable The throwable Object which triggers the error
     */
    public LotsSummaryFailedEvent(Throwable throwable) {
        // Only the failure cause is kept.
        super(throwable);
    }
}
