package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify an error while consigning an item.
 */

public final class ConsignItemErrorEvent extends ThrowableEvent {

    public ConsignItemErrorEvent(Throwable throwable) {
        // The cause is passed through unchanged.
        super(throwable);
    }
}
