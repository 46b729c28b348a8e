/*
 * Failure event for loading the checkout URL; its constructor passes 0 to FailedMessage.
 */
package com.fentazo.auctions.retail.shop.cart.load_checkout_url;

import failures.FailedMessage;

public final class LoadCheckoutFailedMessage extends FailedMessage {

    protected LoadCheckoutFailedMessage() {
        super(0);
    }

}
