package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.AuthObject;

/**
 * Posted when a new customer signed up.
 */
public final class UserRegistrationSuccessEvent {

    public final AuthObject authObject;

    public UserRegistrationSuccessEvent(AuthObject authObject) {
        this.authObject = authObject;
    }
}
