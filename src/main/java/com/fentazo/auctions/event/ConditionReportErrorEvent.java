package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify a condition report error.
 */

public final class ConditionReportErrorEvent extends ThrowableEvent {

    /**
     * Report Error message.
     *
     * @param throwable Throwable use to generate this event.
     */
    public ConditionReportErrorEvent(Throwable throwable) {
        // Only the cause is carried; there is no separate message.
        super(throwable);
    }
}
