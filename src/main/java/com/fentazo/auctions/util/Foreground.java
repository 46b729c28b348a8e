package com.fentazo.auctions.util;

import java.lang.ref.WeakReference;

/**
 * Whether the app went to the background, with the one member the app calls
 * (ForegroundOrStatusRunnable kind 0).
 */
public final class Foreground {

    /**
     * The check after a screen paused (the screen in the reference). No caller shows what follows
     * it, so it does nothing.
     */
    public static void checkBecameBackground(Foreground foreground, WeakReference<?> activity) {
    }
}
