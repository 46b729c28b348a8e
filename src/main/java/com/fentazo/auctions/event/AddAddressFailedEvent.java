package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Add Address Failed event
 */

public final class AddAddressFailedEvent extends ThrowableEvent {

    /**
     * @param throwable the error of the failed address request
     */
    public AddAddressFailedEvent(Throwable throwable) {
        // The error is held by the base event.
        super(throwable);
    }

}
