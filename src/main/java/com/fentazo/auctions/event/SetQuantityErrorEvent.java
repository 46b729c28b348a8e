package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify a set quantity error.
 */

public final class SetQuantityErrorEvent extends ThrowableEvent {
    /**
     * Null when built from a throwable alone; it is not final.
     */
    public String message;

    public SetQuantityErrorEvent(Throwable throwable) {
        super(throwable);
    }
    /**
     * Creates the set quantity error event with only a message.
     * @param message the error message
     */
    public SetQuantityErrorEvent(String message) {
        // A placeholder throwable, so the base error is never null when only a message is given.
        super(new Throwable("Set quantity error event"));
        this.message = message;
    }

}
