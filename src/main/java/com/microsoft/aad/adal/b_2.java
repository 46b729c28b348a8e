package com.microsoft.aad.adal;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * ADAL's telemetry event of a token request, as the shrunk code names it: e ends it with its
 * outcome, a and d record the authority and the issued id token; f writes the ended events to
 * the log and drops them.
 */
public final class b_2 {
    private static final List<b_2> ended = new ArrayList<>();

    public String correlationId;
    public boolean succeeded;
    public String authority;
    public String idToken;

    public void e(String correlationId, boolean succeeded) {
        this.correlationId = correlationId;
        this.succeeded = succeeded;
        synchronized (ended) {
            ended.add(this);
        }
    }

    public void a(String authority) {
        this.authority = authority;
    }

    public void d(String idToken) {
        this.idToken = idToken;
    }

    public static void f() {
        synchronized (ended) {
            for (b_2 event : ended) {
                Log.i("Telemetry", event.authority + " succeeded=" + event.succeeded
                        + " correlation=" + event.correlationId);
            }
            ended.clear();
        }
    }
}
