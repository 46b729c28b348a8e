package app.routing;

import android.os.Handler;
import android.os.Looper;

/** A route change waiting to run on the main thread. */
public final class AudioRouteState {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    public Runnable pending;
}
