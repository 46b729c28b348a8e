package com.fentazo.auctions.svc.node;

/**
 * Body of a registration to bid in an auction: the registration (its auction and shipping method)
 * with the saved card it names, the code of the spending limit range the card is authorised for,
 * and the payment intent that authorised it.
 */
public class RegisterToBidRequest extends RegistrationEntry {

    public String credit_card_id;
    public String spending_limit;
    public String payment_intent_id;
}
