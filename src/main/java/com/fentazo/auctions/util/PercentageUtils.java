/*
 * Formats numeric strings as percentage text. Every method parses through getDouble and a
 * DecimalFormat with no grouping and at most two fraction digits.
 */
package com.fentazo.auctions.util;

import android.text.TextUtils;

import com.fentazo.auctions.svc.node.CurrencyValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public abstract class PercentageUtils {

    /**
     * Null, empty or unparseable input becomes 0.0 instead of an exception, so "abc" formats as
     * "0%".
     */
    private static double getDouble(String value) {
        double _value = 0.0;
        if (!TextUtils.isEmpty(value)) {
            try {
                _value = Double.valueOf(value);
            } catch (NumberFormatException e) {
            }
        }
        return _value;
    }

    private PercentageUtils() {
    }

    public static String getPercentageString(BigDecimal percent) {
        return getPercentageString(percent.toString(), 1);
    }

    public static String getPercentageString(int percent) {
        return getPercentageString(percent + "");
    }

    public static String getPercentageString(String percentage) {
        return getPercentageString(percentage, 0);
    }

    public static String getEstimateString(CurrencyValue from, CurrencyValue to) {
        return getEstimateString(from.getValue(), to.getValue());
    }

    /**
     * decimalPlaces sets the minimum number of fraction digits; the pattern caps it at two. For
     * example, "7" gives "7%" with 0 and "7.0%" with 1. The decimal separator follows the default
     * locale.
     */
    public static String getPercentageString(String percentage, int decimalPlaces) {
        DecimalFormat formatter = new DecimalFormat("###.##");
        formatter.setMinimumFractionDigits(decimalPlaces);
        return formatter.format(getDouble(percentage)) + "%";
    }

    /**
     * Both ends keep one fraction digit and share a single trailing sign: "5" and "12.5" give "5.0
     * - 12.5%".
     */
    public static String getEstimateString(String from, String to) {
        DecimalFormat formatter = new DecimalFormat("###.##");
        formatter.setMinimumFractionDigits(1);
        String sFrom = formatter.format(getDouble(from));
        String sTo = formatter.format(getDouble(to));
        return sFrom + " - " + sTo + "%";
    }
}
