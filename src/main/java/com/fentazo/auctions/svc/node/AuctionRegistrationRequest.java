package com.fentazo.auctions.svc.node;

/**
 * What a bidder registration sends besides the registration itself: the customer's changed
 * details and addresses.
 */
public class AuctionRegistrationRequest {

    public UpdateCustomerRequest updateCustomerRequest;
    public AddressEntry shippingAddress;
    public AddressEntry billingAddress;
}
