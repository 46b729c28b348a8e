package com.fentazo.auctions.retail.shop.cart.load_checkout_url;

/**
 * Success event for loading the checkout URL; it carries no fields.
 */
public final class LoadCheckoutSuccessfulMessage {

    @Override
    public final String toString() {
        return "AddToCartSuccessfulMessage{checkoutId='null', checkoutWebUrl='null'}";
    }

}
