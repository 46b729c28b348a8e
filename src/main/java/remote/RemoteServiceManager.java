package remote;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

/**
 * Keeps a bound remote service; its connection's events are handled on the manager's handler.
 */
public class RemoteServiceManager {

    /** Debug log with format arguments. */
    public static final class Logger {
        public void d(String format, Object... args) {
            Log.d("RemoteServiceManager", String.format(format, args));
        }
    }

    public final Logger logger = new Logger();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The bound service's binder, null while not connected. */
    public IBinder service;

    public Handler getHandler() {
        return handler;
    }
}
