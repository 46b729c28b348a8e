package app.audio;

import android.os.Handler;
import android.os.Looper;

/** The tone an audio session plays and the change waiting to run on the main thread. */
public final class MiddlewareSessionState {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Runnable active;
    public Object tone;

    public final void setTone(Object tone) {
        this.tone = tone;
    }
}
