package com.google.android.gms.stats;

import app.audio.MiddlewareSessionState;
import app.routing.AudioRouteState;
import app.task.TaskManager;

/**
 * Shrunk runnable; here for the reader SDK: kind 6 runs the route or session change that was
 * pending when it was made, kind 7 puts the task manager back to idle once its task ended.
 */
public final class a_2 implements Runnable {
    public final int b;
    public final Object c;
    private final Runnable pending;

    public a_2(int kind, Object target) {
        this.b = kind;
        this.c = target;
        if (target instanceof AudioRouteState) {
            this.pending = ((AudioRouteState) target).pending;
        } else if (target instanceof MiddlewareSessionState) {
            this.pending = ((MiddlewareSessionState) target).active;
        } else {
            this.pending = null;
        }
    }

    @Override
    public final void run() {
        if (b == 7) {
            TaskManager manager = (TaskManager) c;
            manager.currentTask = null;
            manager.workerThread = null;
            manager.state = 1;
            return;
        }
        if (pending != null) {
            pending.run();
        }
    }
}
