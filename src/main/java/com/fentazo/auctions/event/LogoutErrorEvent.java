package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify failure of a logout.
 */

public final class LogoutErrorEvent extends ThrowableEvent {

    public LogoutErrorEvent(Throwable throwable) {
        // Only the cause is carried.
        super(throwable);
    }

}
