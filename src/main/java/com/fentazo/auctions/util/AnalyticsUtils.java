package com.fentazo.auctions.util;

/**
 * The app's usage events (category, action, label, value); they go to the log.
 */
public final class AnalyticsUtils {

    private static final String TAG = "AnalyticsUtils";
    private static AnalyticsUtils sInstance;

    private AnalyticsUtils() {
    }

    public static synchronized AnalyticsUtils getInstance() {
        if (sInstance == null) {
            sInstance = new AnalyticsUtils();
        }
        return sInstance;
    }

    public void trackEvent(String category, String action, String label, Long value) {
        LogUtil.LOGI(TAG, "%s / %s / %s / %s", category, action, label, value);
    }
}
