package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shrunk content-backed cache that a content observer clears: the values read (p) under the
 * lock n, the change hook e, and the listeners q told of a change.
 */
public class r4_2 {
    public final Object n = new Object();
    public volatile Map p;
    public Runnable e;
    public final List q = new ArrayList();
}
