package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify failure of a resend email request.
 */

public final class ResendEmailFailureEvent extends ThrowableEvent {

    /**
     * Stays 0 when the one-argument constructor is used. The field is not final, so it can also be
     * changed later.
     */
    public int errorCode;

    /**
     * Event to notify failure of a resend email request.
     *
     * @param throwable The throwable Object which triggers the error
     */
    public ResendEmailFailureEvent(Throwable throwable) {
        super(throwable);
    }

    /**
     * Use this constructor when a numeric error code is known.
     */
    public ResendEmailFailureEvent(Throwable throwable, int errorCode) {
        super(throwable);
        this.errorCode = errorCode;
    }

}
