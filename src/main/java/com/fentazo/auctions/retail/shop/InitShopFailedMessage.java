/*
 * Failure event for shop setup, passing a fixed title and the caller's error text to
 * FailedMessage.
 */
package com.fentazo.auctions.retail.shop;

import failures.FailedMessage;

public final class InitShopFailedMessage extends FailedMessage {

    public InitShopFailedMessage(String errorMessage) {
        super(0, "Init shop failed", errorMessage);
    }

}
