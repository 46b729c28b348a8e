package app.audio;

import android.util.Log;

/**
 * The SDK's shared lock class and log switch. Callers synchronize on the class as a memory barrier
 * and read the level fields before logging.
 */
public final class AudioLock {
    public static int logLevel;
    public static int lockCount;
    public static int value;
    public static int state;

    public static void log(String tag, String message) {
        if (logLevel > 0) {
            Log.d(tag, message);
        }
    }
}
