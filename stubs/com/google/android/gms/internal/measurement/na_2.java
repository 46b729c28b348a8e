/*
 * Stands in for Google Analytics for Firebase's flag loader (as the app's shrunk code names it):
 * a loads the flags from Google's servers; none are served here, so the flags keep their defaults.
 */
package com.google.android.gms.internal.measurement;

public final class na_2 {

    private na_2() {
    }

    public static void a() {
    }
}
