package com.google.android.gms.measurement.internal;

/** Shrunk library class; cache.d_2 only builds one instance (its field b) and calls nothing on it. */
public final class w_2 {
    public w_2() {
    }
}
