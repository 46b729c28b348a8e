/*
 * Success event for loading the shop; it holds no fields and prints a fixed string.
 */
package com.fentazo.auctions.retail.shop.load_shop;

public final class LoadShopSuccessfulMessage {

    @Override
    public final String toString() {
        return "LoadShopSuccessfulMessage{currencyCode='null'}";
    }

}
