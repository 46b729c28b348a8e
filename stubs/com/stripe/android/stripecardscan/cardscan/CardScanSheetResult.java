/*
 * Stands in for the result of Stripe's card scanner sheet (com.stripe:stripecardscan, not served
 * here): a completed scan with its card, or a failure with its error.
 */
package com.stripe.android.stripecardscan.cardscan;

import com.stripe.android.stripecardscan.payment.card.ScannedCard;

public abstract class CardScanSheetResult {

    public static final class Completed extends CardScanSheetResult {
        private final ScannedCard scannedCard;

        public Completed(ScannedCard scannedCard) {
            this.scannedCard = scannedCard;
        }

        public ScannedCard getScannedCard() {
            return scannedCard;
        }
    }

    public static final class Failed extends CardScanSheetResult {
        private final Throwable error;

        public Failed(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }
}
