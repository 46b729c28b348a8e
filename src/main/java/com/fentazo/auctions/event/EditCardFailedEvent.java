package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify failure of an edit card request.
 */

public final class EditCardFailedEvent extends ThrowableEvent {


    public EditCardFailedEvent(Throwable throwable) {
        // Only the failure cause is carried.
        super(throwable);
    }

}
