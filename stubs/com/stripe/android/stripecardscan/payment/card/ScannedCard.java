/*
 * Stands in for the card Stripe's card scanner read (com.stripe:stripecardscan, not served here):
 * its number.
 */
package com.stripe.android.stripecardscan.payment.card;

public final class ScannedCard {

    private final String pan;

    public ScannedCard(String pan) {
        this.pan = pan;
    }

    public String getPan() {
        return pan;
    }
}
