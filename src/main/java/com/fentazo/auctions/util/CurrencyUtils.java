package com.fentazo.auctions.util;

import android.content.Context;

import com.fentazo.auctions.brentwoodwine.R;
import com.fentazo.auctions.svc.node.CurrencyValue;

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

    /** A value with no amount, or one that is no number. */
    public static boolean isInvalidCurrencyValue(CurrencyValue value) {
        if (value == null || value.getValue() == null) {
            return true;
        }
        try {
            new BigDecimal(value.getValue());
            return false;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /** A value as shown in its currency ("$1,500.00"); a dash when it holds no amount. */
    public static String getValidatedSimpleCurrencyString(Context context, CurrencyValue value) {
        if (isInvalidCurrencyValue(value)) {
            return context.getString(R.string.dash);
        }
        return formatPriceString(value.getValue(), value.getCurrencyCode());
    }

    /** An amount with no currency as shown ("1,500"); a dash when it is no number. */
    public static String getValidatedSimpleCurrencyString(Context context, String amount) {
        if (isInvalidCurrencyValue(new CurrencyValue(amount, null))) {
            return context.getString(R.string.dash);
        }
        return NumberFormat.getNumberInstance(Locale.US).format(new BigDecimal(amount));
    }
}
