package com.fentazo.auctions.svc.node;

import com.fentazo.auctions.util.Card;

/**
 * A card to save on the account: the payment processor's token for it, with the cardholder's
 * name, expiry and billing address.
 */
public class TokenizedCreditCard {

    private String payment_service;
    private String token;
    private String name;
    private Integer exp_month;
    private Integer exp_year;
    private String address_line1;
    private String address_line2;
    private String address_city;
    private String address_state;
    private String address_zip;
    private String address_country;

    public TokenizedCreditCard(String paymentService, String token) {
        this.payment_service = paymentService;
        this.token = token;
    }

    public String getPaymentService() {
        return payment_service;
    }

    /**
     * Copies the cardholder's data from the card (never its number or code) and sets the payment
     * service.
     */
    public void setCustomerData(Card card, String paymentService) {
        this.payment_service = paymentService;
        if (card == null) {
            return;
        }
        this.name = card.getName();
        this.exp_month = card.getExpMonth();
        this.exp_year = card.getExpYear();
        this.address_line1 = card.getAddressLine1();
        this.address_line2 = card.getAddressLine2();
        this.address_city = card.getAddressCity();
        this.address_state = card.getAddressState();
        this.address_zip = card.getAddressZip();
        this.address_country = card.getAddressCountry();
    }
}
