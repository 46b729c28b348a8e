package com.fentazo.auctions.svc.node;

/**
 * Answer to an account deletion request.
 */
public class DeleteAccountResponse extends GenericServerResponse {

    public String response;
}
