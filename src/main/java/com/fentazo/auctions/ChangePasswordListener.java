package com.fentazo.auctions;

import com.fentazo.auctions.svc.node.UserRegistrationRequest;

/** The host of the registration form (AuthActivity): it sends the new account the form filled in. */
public interface ChangePasswordListener {

    void submitRegistration(UserRegistrationRequest request);
}
