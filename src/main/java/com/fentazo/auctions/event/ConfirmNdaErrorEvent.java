package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Posted when the acceptance of the non-disclosure agreement failed.
 */
public final class ConfirmNdaErrorEvent extends ThrowableEvent {

    public ConfirmNdaErrorEvent(Throwable throwable) {
        super(throwable);
    }
}
