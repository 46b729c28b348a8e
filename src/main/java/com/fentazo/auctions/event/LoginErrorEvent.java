package com.fentazo.auctions.event;

import events.ThrowableEvent;

public final class LoginErrorEvent extends ThrowableEvent {

    /**
     * Login error.
     *
     * @param throwable the error of the login request
     */
    public LoginErrorEvent(Throwable throwable) {
        super(throwable);
    }

    @Override
    public final String toString() {
        // Shows the base event's error inside braces; a null error prints as "null".
        return String.format("LoginErrorEvent{ error={%s} }", getError());
    }
}
