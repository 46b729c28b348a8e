package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify an error of a get Spincar URL request.
 */
public final class GetSpincarUrlErrorEvent extends ThrowableEvent {

    public GetSpincarUrlErrorEvent(Throwable throwable) {
        super(throwable);
    }
}
