package com.fentazo.auctions.event;

/**
 * Posted when the verification e-mail was sent again.
 */
public final class ResendEmailSuccessEvent {

    public final String response;

    public ResendEmailSuccessEvent(String response) {
        this.response = response;
    }
}
