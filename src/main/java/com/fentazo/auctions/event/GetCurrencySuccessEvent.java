package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CurrencyResponse;

/**
 * Posted with the currencies the server knows.
 */
public final class GetCurrencySuccessEvent {

    public final CurrencyResponse response;

    public GetCurrencySuccessEvent(CurrencyResponse response) {
        this.response = response;
    }
}
