package com.fentazo.auctions.svc.node;

/**
 * The address the server saved.
 */
public class AddressResponseWrapper extends GenericServerResponse {

    public AddressEntry response;
}
