package com.fentazo.auctions.svc.node;

import java.util.ArrayList;

/**
 * The currencies the server knows.
 */
public class CurrencyResponse extends GenericServerResponse {

    private ArrayList<CurrencyEntry> response;

    public ArrayList<CurrencyEntry> getResults() {
        return response;
    }

    /**
     * One currency: its code, symbol and rate.
     */
    public static class CurrencyEntry {
        public String code;
        public String symbol;
        public String rate;
    }
}
