package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.CreditCardEntry;

/**
 * Posted with a newly saved card.
 */
public final class RegisterCreditCardSuccessEvent {

    public final CreditCardEntry creditCard;

    public RegisterCreditCardSuccessEvent(CreditCardEntry creditCard) {
        this.creditCard = creditCard;
    }
}
