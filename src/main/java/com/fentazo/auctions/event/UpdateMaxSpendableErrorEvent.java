package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify failure of an update max spendable request.
 *
 */

public final class UpdateMaxSpendableErrorEvent extends ThrowableEvent {

    public final String message;

    /**
     * The caller supplies both the cause and the display message.
     */
    public UpdateMaxSpendableErrorEvent(Throwable throwable, String message) {
        super(throwable);
        this.message = message;
    }

    /**
     * Creates the update max spendable error event with only a message.
     * @param message the error message
     */
    public UpdateMaxSpendableErrorEvent(String message) {
        // A placeholder cause is made when only a message is given, so the base error is never
        // null.
        super(new Throwable("Update max_spendable error"));
        this.message = message;
    }
}
