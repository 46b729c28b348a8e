/*
 * Stands in for Google Analytics for Firebase's measurement service (play-services-measurement's
 * service state, as the app's shrunk code names it): its logger s, its flags q and its worker t,
 * which its app receiver (ActionReceiver kind 6) uses; e checks that a part was created.
 */
package com.google.android.gms.measurement.internal;

import android.util.Log;

public final class x4_2 {

    public final Logger s = new Logger();
    public final Flags q = new Flags();
    public final r4_2 t = new r4_2();

    public static void e(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /** The service's log: s warnings, y verbose lines. */
    public static final class Logger {
        public final Channel s = new Channel(Log.WARN);
        public final Channel y = new Channel(Log.VERBOSE);
    }

    public static final class Channel {
        private final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void e(String message) {
            Log.println(priority, "FA", message);
        }
    }

    /** The service's flags: M is a flag's value (for an app id, or the default one when null). */
    public static final class Flags {
        public boolean M(String appId, t_2 flag) {
            return flag.value;
        }
    }
}
