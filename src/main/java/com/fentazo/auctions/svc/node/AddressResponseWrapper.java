package com.fentazo.auctions.svc.node;

/**
 * The address the server saved.
 */
public class AddressResponseWrapper extends GenericServerResponse {

    private AddressEntry response;

    public AddressEntry getResponse() {
        return response;
    }
}
