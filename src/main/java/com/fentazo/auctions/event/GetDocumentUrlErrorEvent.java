package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify an error of a get document URL request.
 */

public final class GetDocumentUrlErrorEvent extends ThrowableEvent {

    /**
     * @param throwable Throwable use to generate this event.
     */
    public GetDocumentUrlErrorEvent(Throwable throwable) {
        // Only the cause is kept; callers read it from the base event.
        super(throwable);
    }
}
