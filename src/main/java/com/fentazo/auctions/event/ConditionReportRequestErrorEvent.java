package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify a condition report request error.
 */

public final class ConditionReportRequestErrorEvent extends ThrowableEvent {

    /**
     * Report Error message.
     *
     * @param throwable Throwable use to generate this event.
     */
    public ConditionReportRequestErrorEvent(Throwable throwable) {
        // Only the throwable is kept. Callers read the error from the base event.
        super(throwable);
    }
}
