package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CreditCardEntry;

/**
 * Posted with a card as saved after an edit.
 */
public final class EditCardSuccessEvent {

    public final CreditCardEntry creditCard;

    public EditCardSuccessEvent(CreditCardEntry creditCard) {
        this.creditCard = creditCard;
    }
}
