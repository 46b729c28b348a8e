package com.fentazo.auctions.retail.shop.product_filter;

/**
 * Posted when product filters were applied.
 */
public final class FiltersAppliedMessage {
}
