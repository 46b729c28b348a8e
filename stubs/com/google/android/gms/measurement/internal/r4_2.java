/*
 * Stands in for Google Analytics for Firebase's measurement worker (as the app's shrunk code names
 * it): M runs a task on the worker's thread.
 */
package com.google.android.gms.measurement.internal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class r4_2 {

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public final void M(Runnable task) {
        worker.execute(task);
    }
}
