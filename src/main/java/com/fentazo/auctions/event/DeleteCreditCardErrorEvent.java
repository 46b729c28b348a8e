package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify an error in deleting a card.
 */

public final class DeleteCreditCardErrorEvent extends ThrowableEvent {

    /**
     * Failure of a Delete card Request.
     *
     * @param throwable Throwable use to generate this event.
     */

    public DeleteCreditCardErrorEvent(Throwable throwable) {
        // Only the cause is kept; there is no message field.
        super(throwable);
    }

}
