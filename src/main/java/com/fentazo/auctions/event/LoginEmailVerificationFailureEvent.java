package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.ErrorMessage;

/**
 * Posted when sign-in was refused because the e-mail address is not verified; the error carries the access token for sending the verification again.
 */
public final class LoginEmailVerificationFailureEvent {

    public final ErrorMessage errorMessage;

    public LoginEmailVerificationFailureEvent(ErrorMessage errorMessage) {
        this.errorMessage = errorMessage;
    }
}
