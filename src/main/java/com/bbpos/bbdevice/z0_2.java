package com.bbpos.bbdevice;

import app.audio.DeviceListener;

import java.util.Hashtable;

/**
 * Shrunk listener; here a DeviceListener with the reader's extra results: c receives them (k the
 * result of a default check-card step, j and f the two PIN-data results).
 */
public abstract class z0_2 implements DeviceListener {
    public final z0_2 c = this;

    public abstract void k(boolean result);

    public abstract void j(boolean success, Hashtable data);

    public abstract void f(boolean success, Hashtable data);
}
