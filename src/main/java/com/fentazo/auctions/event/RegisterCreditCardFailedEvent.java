package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify failure of a credit card registration.
 */

public final class RegisterCreditCardFailedEvent extends ThrowableEvent {

    /**
     * Carries only the cause.
     */
    public RegisterCreditCardFailedEvent(Throwable throwable) {
        super(throwable);
    }

}
