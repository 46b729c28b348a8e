package com.fentazo.auctions.svc.node;

/**
 * Body of a registration to bid in an auction.
 */
public class RegisterToBidRequest {

    public String max_spendable;
    public String shipping_method;
    public String credit_card_id;
}
