/*
 * Stands in for Stripe's card scanner sheet (com.stripe:stripecardscan, which Maven doesn't serve
 * here, and which needs a camera): the card "held up to the camera" is the one given to
 * holdCardToCamera; present() hands it to the callback as a completed scan, or a failure when
 * there is none.
 */
package com.stripe.android.stripecardscan.cardscan;

import androidx.fragment.app.Fragment;

import com.stripe.android.stripecardscan.payment.card.ScannedCard;

public final class CardScanSheet {

    private static String cardInView;

    private final CardScanResultCallback callback;

    private CardScanSheet(CardScanResultCallback callback) {
        this.callback = callback;
    }

    public static CardScanSheet create(Fragment from, String stripePublishableKey, CardScanResultCallback callback) {
        return new CardScanSheet(callback);
    }

    /** The card number the camera sees from now on (null: none). */
    public static void holdCardToCamera(String pan) {
        cardInView = pan;
    }

    public void present() {
        String pan = cardInView;
        if (pan == null) {
            callback.onCardScanSheetResult(new CardScanSheetResult.Failed(new IllegalStateException("No card was found.")));
        } else {
            callback.onCardScanSheetResult(new CardScanSheetResult.Completed(new ScannedCard(pan)));
        }
    }

    public interface CardScanResultCallback {
        void onCardScanSheetResult(CardScanSheetResult cardScanSheetResult);
    }
}
