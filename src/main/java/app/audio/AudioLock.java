package app.audio;

import android.util.Log;

/**
 * The SDK's shared lock class and log switch. Callers synchronize on the class as a memory barrier;
 * log writes only while logLevel is above 0.
 */
public final class AudioLock {
    public static int logLevel;

    public static void log(String tag, String message) {
        if (logLevel > 0) {
            Log.d(tag, message);
        }
    }
}
