package com.fentazo.auctions.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Conversions between dates and the server's date strings (ServerDateFormat). */
public final class DateUtils {

    private DateUtils() {
    }

    /** The date of a server date string (ServerDateFormat), or null for one that doesn't parse. */
    public static Date getDateFromServerDateString(String serverDate) {
        return new ServerDateFormat().parse(serverDate);
    }

    /** The server's form of a date: ISO 8601 in UTC, to the millisecond. */
    public static String convertDateStringToServerDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** The time of a server UTC date string in milliseconds, or 0 for one that doesn't parse. */
    public static long getLocalConvertedUtcTimeMillis(String serverUtcDate) {
        Date date = serverUtcDate == null ? null : getDateFromServerDateString(serverUtcDate);
        return date == null ? 0 : date.getTime();
    }

    /**
     * Whether the device clock is within the brand's allowed difference (its configuration's
     * feature_time_sync_difference_in_seconds, else a minute) of the server's time.
     */
    public static boolean isServerDateAndDeviceDateValid(long serverTimeMillis) {
        long allowedSeconds = 60;
        String configured = BaseApplication.getAppInstance().getBrandingController()
                .getConfigurationManager().getConfigurations().getFeatureTimeSyncDifferenceInSeconds();
        if (configured != null && configured.trim().matches("\\d+")) {
            allowedSeconds = Long.parseLong(configured.trim());
        }
        return Math.abs(System.currentTimeMillis() - serverTimeMillis) <= allowedSeconds * 1000;
    }
    /** The date in the device's full date form (weekday, day, month and year); "" for none. */
    public static String convertDateToFullDateString(Date date) {
        return date == null ? "" : DateFormat.getDateInstance(DateFormat.FULL).format(date);
    }

    /** The date in the device's full date form with its time. */
    public static String convertDateToFullString(Date date) {
        return date == null ? "" : DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT).format(date);
    }

    /** A time left as days and hours:minutes:seconds ("2d 03:04:05"), or without the seconds when short. */
    public static String convertDateToTimeLeftString(long millis, boolean noSeconds) {
        long seconds = Math.max(0, millis) / 1000;
        String time = noSeconds
                ? String.format(Locale.US, "%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60)
                : String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds / 60 % 60, seconds % 60);
        return seconds >= 86400 ? (seconds / 86400) + "d " + time : time;
    }
}
