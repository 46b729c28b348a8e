package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify an error while deleting the account.
 */

public final class DeleteAccountErrorEvent extends ThrowableEvent {

    /**
     * @param throwable Throwable use to generate this event.
     */
    public DeleteAccountErrorEvent(Throwable throwable) {
        // No message field; any text must come from the cause.
        super(throwable);
    }

}
