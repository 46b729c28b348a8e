package com.fentazo.auctions.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/** Money amounts as the app shows them. */
public final class CurrencyUtils {

    private CurrencyUtils() {
    }

    /** An amount ("45.5") in a currency ("USD") as shown: "$45.50"; an amount that is no number as it is. */
    public static String formatPriceString(String amount, String currencyCode) {
        BigDecimal value;
        try {
            value = new BigDecimal(amount);
        } catch (NumberFormatException | NullPointerException e) {
            return amount;
        }
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        if (currencyCode != null) {
            format.setCurrency(Currency.getInstance(currencyCode));
        }
        return format.format(value);
    }
}
