/*
 * Failure event for loading product details; its protected constructor passes 0 to FailedMessage.
 */
package com.fentazo.auctions.retail.shop.load_product_details;

import failures.FailedMessage;

public final class LoadRetailProductDetailsFailedMessage extends FailedMessage {

    protected LoadRetailProductDetailsFailedMessage() {
        super(0);
    }

}
