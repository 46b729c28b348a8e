package com.fentazo.auctions.svc.node;

/**
 * A payment processor's setup intent for saving a card.
 */
public class SetupIntentEntry {

    private String client_secret;

    public String getClientSecret() {
        return client_secret;
    }
}
