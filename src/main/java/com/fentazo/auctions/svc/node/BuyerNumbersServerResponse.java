package com.fentazo.auctions.svc.node;

/**
 * The customer's buyer numbers.
 */
public class BuyerNumbersServerResponse extends GenericServerResponse {

    private BuyerNumbersEntry response;

    public BuyerNumbersEntry getResponse() {
        return response;
    }
}
