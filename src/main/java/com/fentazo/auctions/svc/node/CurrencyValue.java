/*
 * Holds an amount and its currency code as plain strings; BidEntry builds one from max_bid and
 * currency_code, and toString prints both values.
 */
package com.fentazo.auctions.svc.node;

public class CurrencyValue {

    private String value;

    private String currency_code;

    public CurrencyValue(String value, String currency_code) {
        this.value = value;
        this.currency_code = currency_code;
    }

    public String getValue() {
        return value;
    }

    public String getCurrencyCode() {
        return currency_code;
    }

    @Override
    public String toString() {
        return "CurrencyValue{" +
                "value='" + value + '\'' +
                ", currency_code='" + currency_code + '\'' +
                '}';
    }
}
