/*
 * Receives both the permission dialog's accept click and the card scan sheet's outcome for one
 * CardScanFragment2. Accepting dismisses the dialog and presents the fragment's scan sheet. A
 * completed scan fills the card number field with a redacted number and moves focus to the expiry
 * field, while a failed scan shows the error message as an alert.
 */
package com.fentazo.auctions;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.fentazo.auctions.util.CroutonWrapper;
import com.fentazo.auctions.util.PermissionDialog;
import com.fentazo.auctions.util.ScanCreditCardUtils;
import com.stripe.android.stripecardscan.cardscan.CardScanSheet;
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult;

public final class CardScanResultHandler implements CardScanSheet.CardScanResultCallback, PermissionDialog.OnAcceptButtonClickListener {

    public final CardScanFragment2 fragment;

    /**
     * Create handler by owning fragment
     *
     * @param fragment the fragment that launches the card scan
     */
    public CardScanResultHandler(CardScanFragment2 fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onAcceptButtonClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.fragment.cardScanSheet.present();
    }

    @Override
    public final void onCardScanSheetResult(CardScanSheetResult cardScanSheetResult) {
        if (cardScanSheetResult instanceof CardScanSheetResult.Completed) {
            String redactedCardNumber = ScanCreditCardUtils.getRedactedCardNumber(((CardScanSheetResult.Completed) cardScanSheetResult)
                    .getScannedCard().getPan());
            // An empty redacted number leaves both the number field and storedCardNumber
            // unchanged, but focus still moves to the expiry field.
            if (!TextUtils.isEmpty(redactedCardNumber)) {
                this.fragment.storedCardNumber = "";
                this.fragment.cardNumberField.setText(redactedCardNumber);
            }
            this.fragment.expiryField.requestFocus();
        } else if (cardScanSheetResult instanceof CardScanSheetResult.Failed) {
            CardScanSheetResult.Failed failed = (CardScanSheetResult.Failed) cardScanSheetResult;
            // Results that are neither completed nor failed fall through both branches and change
            // nothing.
            CroutonWrapper.showAlert(this.fragment.getActivity(), failed.getError().getMessage());
        }
    }
}
