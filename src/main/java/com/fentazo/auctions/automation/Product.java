package com.fentazo.auctions.automation;

/**
 * Possible values of the product field in the client configuration.
 */
public enum Product {

    /**
     * Each code is the value returned by toString(). Configurations.getProduct() matches it
     * case-insensitively and falls back to CORE.
     */
    CORE("core"),
    REAL_ESTATE_HYBRID("real_estate_hybrid"),
    REAL_ESTATE("real_estate"),
    CORE_PREMIUM_1("core_premium_1");

    public final String productCode;

    Product(String productCode) {
        this.productCode = productCode;
    }

    @Override
    public final String toString() {
        return productCode;
    }

}
