package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify failure of a user change password request.
 */

public final class UserChangePasswordErrorEvent extends ThrowableEvent {

    /**
     * Event to notify failure of a user change password request.
     *
     * @param throwable The throwable object which triggers the error
     */
    public UserChangePasswordErrorEvent(Throwable throwable) {
        // Only the cause is kept; there is no message field.
        super(throwable);
    }
}
