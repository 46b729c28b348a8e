/*
 * Wraps the given throwable in a ThrowableEvent with no other data.
 */
package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Get Artist error event
 */

public final class GetArtistsErrorEvent extends ThrowableEvent {

    public GetArtistsErrorEvent(Throwable throwable) {
        super(throwable);
    }
}
