/*
 * Runnable that stores a task number and one untyped argument, then on run casts the argument and
 * calls the static method that number selects; every number other than 0 and 1 goes to
 * GlideUtil.runBackgroundTask.
 */
package com.fentazo.auctions.util;

import android.content.Context;

import de.greenrobot.event.SubscriberExceptionEvent;

public final class ApplicationTaskRunnable implements Runnable {
    public final int taskId;
    public final Object arg;

    public ApplicationTaskRunnable(int taskId, Object arg) {
        this.taskId = taskId;
        this.arg = arg;
    }

    @Override
    public final void run() {
        // Each task number must be paired with an argument of the type its case casts to, or run
        // throws ClassCastException.
        switch (this.taskId) {
            case 0:
                BaseApplication.runDeferredTask((BaseApplication) this.arg);
                return;
            case 1:
                BaseApplication.handleSubscriberException((SubscriberExceptionEvent) this.arg);
                return;
            default:
                GlideUtil.runBackgroundTask((Context) this.arg);
                return;
        }
    }
}
