package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify failure of a save search.
 */
public final class SaveSearchErrorEvent extends ThrowableEvent {

    /**
     * Event to notify failure of a save search.
     *
     * @param throwable The throwable object which triggers the error
     */
    public SaveSearchErrorEvent(Throwable throwable) {
        // Only the cause of the failed save is kept.
        super(throwable);
    }
}
