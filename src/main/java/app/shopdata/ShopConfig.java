package app.shopdata;

import pricing.PriceFormatter;

/** The initialised shop's settings: its storefront address and how its prices show. */
public final class ShopConfig {

    public final String storefrontUrl;
    public final PriceFormatter priceFormatter;

    public ShopConfig(String storefrontUrl, PriceFormatter priceFormatter) {
        this.storefrontUrl = storefrontUrl;
        this.priceFormatter = priceFormatter;
    }
}
