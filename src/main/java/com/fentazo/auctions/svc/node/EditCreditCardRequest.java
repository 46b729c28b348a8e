package com.fentazo.auctions.svc.node;

/**
 * Changes to a saved card; empty fields are left out when sent (CardUpdateRequestSerrializer).
 */
public class EditCreditCardRequest {

    public String name;
    public String exp_month;
    public String exp_year;
    public String address_line1;
    public String address_line2;
    public String address_city;
    public String address_state;
    public String address_zip;
    public String address_country;
}
