package com.fentazo.auctions.retail.shop.product_pager;

/**
 * Success event for loading products; it carries the products loaded.
 */
public final class LoadProductsSuccessfulMessage {
    public java.util.List items;

    @Override
    public final String toString() {
        return "LoadProductsSuccesfullMessage{items=null}";
    }

}
