/*
 * Runnable that holds a target and an argument and, on run, casts both for one of two static
 * calls: task 0 passes a Foreground and a WeakReference to Foreground.checkBecameBackground, and
 * any other task passes a LotStatusViewHelper and a TextView to
 * LotStatusViewHelper.updateStatusView.
 */
package com.fentazo.auctions.util;

import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class ForegroundOrStatusRunnable implements Runnable {
    public final int taskId;
    public final Object target;
    public final Object arg;

    public ForegroundOrStatusRunnable(int taskId, Object target, Object arg) {
        this.taskId = taskId;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                Foreground.checkBecameBackground((Foreground) this.target, (WeakReference) this.arg);
                return;
            default:
                LotStatusViewHelper.updateStatusView((LotStatusViewHelper) this.target, (TextView) this.arg);
                return;
        }
    }
}
