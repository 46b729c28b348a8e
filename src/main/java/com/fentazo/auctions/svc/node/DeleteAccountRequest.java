package com.fentazo.auctions.svc.node;

/**
 * Body of an account deletion: the password confirms it.
 */
public class DeleteAccountRequest {

    public String password;
    public String reason;
}
