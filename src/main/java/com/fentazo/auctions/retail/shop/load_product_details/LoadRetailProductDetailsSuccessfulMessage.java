package com.fentazo.auctions.retail.shop.load_product_details;

/**
 * Success event for loading product details; it carries no fields.
 */
public final class LoadRetailProductDetailsSuccessfulMessage {

    @Override
    public final String toString() {
        return "LoadProductDetailsSuccessfulMessage{details=null}";
    }

}
