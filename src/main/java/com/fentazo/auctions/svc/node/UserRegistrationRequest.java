package com.fentazo.auctions.svc.node;

import com.fentazo.auctions.util.Card;

/**
 * A new customer's sign-up. card is the card typed in during sign-up; it is never sent: the
 * registration job turns it into the processor's token in credit_card and clears it.
 */
public class UserRegistrationRequest {

    public String title;
    public String given_name;
    public String family_name;
    public String company_name;
    public String username_alias;
    public String email_address;
    public String password;
    public String phone_number;
    public String preferred_payment_method;
    public AddressEntry shipping_address;
    public AddressEntry billing_address;
    public Boolean opt_in_marketing;
    public TokenizedCreditCard credit_card;
    public transient Card card;
}
