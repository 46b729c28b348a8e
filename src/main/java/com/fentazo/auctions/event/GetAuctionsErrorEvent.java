/*
 * Pairs a throwable, passed to ThrowableEvent, with a message that is kept as given, null
 * included.
 */
package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Get auction Error event
 */

public final class GetAuctionsErrorEvent extends ThrowableEvent {

    public final String message;

    public GetAuctionsErrorEvent(Throwable throwable, String message) {
        super(throwable);
        this.message = message;
    }
}
