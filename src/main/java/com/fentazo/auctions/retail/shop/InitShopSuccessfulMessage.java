package com.fentazo.auctions.retail.shop;

/**
 * Posted when the shop was set up.
 */
public final class InitShopSuccessfulMessage {
}
