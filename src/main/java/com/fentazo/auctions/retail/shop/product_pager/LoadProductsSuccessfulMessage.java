package com.fentazo.auctions.retail.shop.product_pager;

/**
 * Success event for loading products; it carries no fields.
 */
public final class LoadProductsSuccessfulMessage {

    @Override
    public final String toString() {
        return "LoadProductsSuccesfullMessage{items=null}";
    }

}
