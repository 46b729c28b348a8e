package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Posted when the customer's details could not be saved.
 */
public final class UpdateUserFailedEvent extends ThrowableEvent {

    public UpdateUserFailedEvent(Throwable throwable) {
        super(throwable);
    }
}
