package com.fentazo.auctions.util;

/**
 * Durations as the server writes them, "[D ]HH:MM:SS[.ffffff]" (days, then the time of day), in
 * milliseconds.
 */
public final class DurationUtils {

    private DurationUtils() {
    }

    public static long getDurationInMillis(String duration) {
        String time = duration.trim();
        long days = 0;
        int space = time.indexOf(' ');
        if (space > 0) {
            days = Long.parseLong(time.substring(0, space));
            time = time.substring(space + 1).trim();
        }
        double seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return days * 86_400_000L + Math.round(seconds * 1000);
    }
}
