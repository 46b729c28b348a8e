package com.google.common.util.concurrent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shrunk state of futures handed out in completion order (android.support.v4.os.c_2 kind 13): the
 * inputs not yet taken (d), the first output not yet bound (e), and the count of outputs left.
 */
public final class z1_2 {
    public final ListenableFuture[] d;
    public volatile int e;
    public final AtomicInteger b;
    public boolean c;
    public boolean f;

    public z1_2(ListenableFuture[] inputs) {
        this.d = inputs;
        this.b = new AtomicInteger(inputs.length);
    }

    /** One output was bound; once all are and the outputs were cancelled, the inputs left are cancelled. */
    public final void a() {
        if (b.decrementAndGet() == 0 && c) {
            for (ListenableFuture input : d) {
                if (input != null) {
                    input.cancel(f);
                }
            }
        }
    }
}
