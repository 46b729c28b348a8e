package com.auth0.android.provider;

import okio.BufferedSink;
import okio.Okio;
import okio.Sink;

/** Okio's helpers as the shrunk code names them. */
public final class q_2 {

    private q_2() {
    }

    /** A buffered sink that writes through to sink. */
    public static BufferedSink h(Sink sink) {
        return Okio.buffer(sink);
    }
}
