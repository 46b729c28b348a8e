package com.fentazo.auctions.svc.node;

/**
 * A card setup intent of the payment processor.
 */
public class SetupIntentResponse extends GenericServerResponse {

    public SetupIntentEntry response;
}
