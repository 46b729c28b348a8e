package com.fentazo.auctions.event;

/**
 * Posted with the client secret of a card setup intent.
 */
public final class SetupIntentSuccessEvent {

    public final String clientSecret;

    public SetupIntentSuccessEvent(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
