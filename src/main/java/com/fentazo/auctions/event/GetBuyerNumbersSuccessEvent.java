package com.fentazo.auctions.event;

import com.fentazo.auctions.svc.node.BuyerNumbersEntry;

/**
 * Posted with the customer's buyer numbers.
 */
public final class GetBuyerNumbersSuccessEvent {

    public final BuyerNumbersEntry buyerNumbersEntry;

    public GetBuyerNumbersSuccessEvent(BuyerNumbersEntry buyerNumbersEntry) {
        this.buyerNumbersEntry = buyerNumbersEntry;
    }
}
