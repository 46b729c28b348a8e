package com.fentazo.auctions.util;

/**
 * Text checks.
 */
public final class StripeTextUtils {

    private StripeTextUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
