package androidx.viewpager2.widget;

import app.audio.VolumeTask;
import logging.DeviceLogger;

/** Shrunk runnable; here kind 1 sets the music stream volume again when it did not stick. */
public final class q_2 implements Runnable {
    public final Object a;
    public final int b;
    public final int c;

    public q_2(Object owner, int value, int kind) {
        this.a = owner;
        this.b = value;
        this.c = kind;
    }

    @Override
    public final void run() {
        if (c == 1) {
            VolumeTask task = (VolumeTask) a;
            task.audioManager.setStreamVolume(3, b, 0);
            DeviceLogger.info("[BBDeviceController] [Audio] setStreamVolume: " + b + " (retry)");
        }
    }
}
