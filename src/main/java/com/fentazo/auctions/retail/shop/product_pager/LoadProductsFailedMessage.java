/*
 * Failure event for loading products, passing 0 to FailedMessage.
 */
package com.fentazo.auctions.retail.shop.product_pager;

import failures.FailedMessage;

public final class LoadProductsFailedMessage extends FailedMessage {

    protected LoadProductsFailedMessage() {
        super(0);
    }

}
