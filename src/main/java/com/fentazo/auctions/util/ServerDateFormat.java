package com.fentazo.auctions.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the server's timestamps: ISO 8601 in UTC or with an offset, such as
 * "2024-05-01T18:30:00Z", "2024-05-01T18:30:00.123456+00:00" or "2024-05-01 18:30:00".
 * The fraction of a second is cut to milliseconds. Unreadable text gives null.
 */
public class ServerDateFormat {

    private static final String[] PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss.SSS",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
    };

    public Date parse(String text) {
        if (text == null) {
            return null;
        }
        String value = normalize(text.trim());
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                java.text.ParsePosition position = new java.text.ParsePosition(0);
                Date date = format.parse(value, position);
                if (date != null && position.getIndex() == value.length()) {
                    return date;
                }
            } catch (RuntimeException e) {
                // next pattern
            }
        }
        return null;
    }

    /**
     * Cuts a fraction of a second to three digits (padding shorter ones) and writes a "+0000"
     * style offset as "+00:00", so the patterns above read it.
     */
    private static String normalize(String value) {
        int dot = value.indexOf('.', 10);
        if (dot > 0) {
            int end = dot + 1;
            while (end < value.length() && Character.isDigit(value.charAt(end))) {
                end++;
            }
            StringBuilder fraction = new StringBuilder(value.substring(dot + 1, end));
            while (fraction.length() < 3) {
                fraction.append('0');
            }
            value = value.substring(0, dot + 1) + fraction.substring(0, 3) + value.substring(end);
        }
        int n = value.length();
        if (n > 5 && (value.charAt(n - 5) == '+' || value.charAt(n - 5) == '-')
                && value.indexOf('T') > 0 && Character.isDigit(value.charAt(n - 1))
                && value.substring(n - 4).chars().allMatch(Character::isDigit)) {
            value = value.substring(0, n - 2) + ":" + value.substring(n - 2);
        }
        return value;
    }
}
