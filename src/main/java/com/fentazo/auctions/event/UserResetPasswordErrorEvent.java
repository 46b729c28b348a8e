package com.fentazo.auctions.event;

import events.ThrowableEvent;

/**
 * Event to notify that a reset password call was not successful
 */
public final class UserResetPasswordErrorEvent extends ThrowableEvent {

    /**
     * Event to notify that a reset password call was not successful
     *
     * @param throwable The errored Throwable
     */
    public UserResetPasswordErrorEvent(Throwable throwable) {
        // Only the failed call's throwable is kept.
        super(throwable);
    }

}
