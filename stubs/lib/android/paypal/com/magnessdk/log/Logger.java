package lib.android.paypal.com.magnessdk.log;

import android.util.Log;

/**
 * Stands in for the Magnes SDK's log helper (lib.android.paypal.com.magnessdk.log.Logger), which the
 * served paypal-data-collector 4.40.1 does not ship: logs a failure under the caller's class name.
 */
public final class Logger {
    private Logger() {
    }

    public static void log(Class<?> source, Throwable error) {
        Log.e("Magnes", source.getSimpleName(), error);
    }
}
