package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify failure of a user registration.
 */

public class UserRegistrationFailedEvent extends ThrowableEvent {
    /**
     * @param throwable The throwable object which triggers the error
     */
    public UserRegistrationFailedEvent(Throwable throwable) {
        // Not final, unlike the other events, so it can be subclassed.
        super(throwable);
    }
}
