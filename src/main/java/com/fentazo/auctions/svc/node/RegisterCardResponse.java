package com.fentazo.auctions.svc.node;

/**
 * The card the server saved.
 */
public class RegisterCardResponse extends GenericServerResponse {

    public CreditCardEntry response;
}
