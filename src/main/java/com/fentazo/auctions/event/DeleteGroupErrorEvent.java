package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Delete group error event.
 */
public final class DeleteGroupErrorEvent extends ThrowableEvent {

    public final String message;

    public DeleteGroupErrorEvent(String message, Throwable throwable) {
        super(throwable);
        this.message = message;
    }

    /**
     * Creates the delete group error event with only a message.
     * @param message the error message
     */
    public DeleteGroupErrorEvent(String message) {
        // A placeholder throwable keeps the base error non-null when no cause is known.
        super(new Throwable("delete group error"));
        this.message = message;
    }
}
