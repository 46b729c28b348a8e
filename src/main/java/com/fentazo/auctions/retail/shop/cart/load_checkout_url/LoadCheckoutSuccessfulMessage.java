package com.fentazo.auctions.retail.shop.cart.load_checkout_url;

/**
 * Success event for loading the checkout URL; it carries the checkout page's address.
 */
public final class LoadCheckoutSuccessfulMessage {
    public String checkoutWebUrl;

    @Override
    public final String toString() {
        return "AddToCartSuccessfulMessage{checkoutId='null', checkoutWebUrl='null'}";
    }

}
