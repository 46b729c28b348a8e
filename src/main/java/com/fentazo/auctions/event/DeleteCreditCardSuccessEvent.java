package com.fentazo.auctions.event;

/**
 * Posted when a card was deleted.
 */
public final class DeleteCreditCardSuccessEvent {

    public final String cardId;

    public DeleteCreditCardSuccessEvent(String cardId) {
        this.cardId = cardId;
    }
}
