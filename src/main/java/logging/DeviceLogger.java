package logging;

import android.util.Log;

/** The card-reader SDK's log: the audio path's volume changes and the reader's replies. */
public final class DeviceLogger {
    private static final String TAG = "DeviceLogger";

    private DeviceLogger() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }
}
