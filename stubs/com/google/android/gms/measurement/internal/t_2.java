/*
 * Stands in for Google Analytics for Firebase's measurement flags (as the app's shrunk code names
 * them): D0, whether the app receiver acts on the triggers-available broadcast; off, its default.
 */
package com.google.android.gms.measurement.internal;

public final class t_2 {

    public static final t_2 D0 = new t_2(false);

    public final boolean value;

    private t_2(boolean value) {
        this.value = value;
    }
}
