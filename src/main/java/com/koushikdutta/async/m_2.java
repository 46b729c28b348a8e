package com.koushikdutta.async;

/**
 * AndroidAsync's AsyncServer as the shrunk code names it: f is the shared server, d posts a task
 * to run on its thread.
 */
public class m_2 extends AsyncServer {

    public static final m_2 f = new m_2();

    public Object d(Runnable runnable) {
        return post(runnable);
    }

    /** The selector of the channels bound for this server (a.c, where DispatchTask kind 1 registers them). */
    public final Selectors a = new Selectors();

    /** Holds the listening channels' selector, c, opened with the server; null if it cannot be opened. */
    public static final class Selectors {
        public final java.nio.channels.Selector c;

        Selectors() {
            java.nio.channels.Selector selector = null;
            try {
                selector = java.nio.channels.Selector.open();
            } catch (java.io.IOException e) {
                android.util.Log.e("NIO", "selector", e);
            }
            this.c = selector;
        }
    }
}
