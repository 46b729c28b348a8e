package com.fentazo.auctions.svc.node;

/**
 * Changes to the customer's details (PUT /me); fields left null are not sent.
 */
public class UpdateCustomerRequest {

    public String title;
    public String given_name;
    public String family_name;
    public String company_name;
    public String username_alias;
    public String phone_number;
    public String preferred_payment_method;
}
