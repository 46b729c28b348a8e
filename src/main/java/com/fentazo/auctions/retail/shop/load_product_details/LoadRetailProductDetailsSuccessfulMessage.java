package com.fentazo.auctions.retail.shop.load_product_details;

/**
 * Success event for loading product details; it carries the details loaded.
 */
public final class LoadRetailProductDetailsSuccessfulMessage {
    public com.fentazo.auctions.retail.entities.RetailProductDetails details;

    @Override
    public final String toString() {
        return "LoadProductDetailsSuccessfulMessage{details=null}";
    }

}
