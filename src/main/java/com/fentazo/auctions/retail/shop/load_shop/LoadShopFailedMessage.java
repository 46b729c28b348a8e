/*
 * Failure event for loading the shop, passing 0 to FailedMessage.
 */
package com.fentazo.auctions.retail.shop.load_shop;

import failures.FailedMessage;

public final class LoadShopFailedMessage extends FailedMessage {

    protected LoadShopFailedMessage() {
        super(0);
    }

}
