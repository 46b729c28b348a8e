/*
 * Stands in for Google Analytics for Firebase's measurement tasks (as the app's shrunk code names
 * them; the kind picks the task). Kind 1 fetches the trigger URIs from Google Analytics' servers,
 * which are not here, so it logs that there is nothing to fetch.
 */
package com.google.android.gms.measurement.internal;

public final class b7_2 implements Runnable {

    private final int kind;
    private final Object target;

    public b7_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((x4_2) target).s.y.e("No trigger URIs to fetch");
        }
    }
}
