package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify failure of a user profile refresh.
 */

public final class UserProfileRefreshErrorEvent extends ThrowableEvent {

    /**
     * Event to notify failure of a user profile refresh.
     *
     * @param throwable The throwable object which triggers the error
     */
    public UserProfileRefreshErrorEvent(Throwable throwable) {
        // Only the throwable is kept by this event.
        super(throwable);
    }
}
