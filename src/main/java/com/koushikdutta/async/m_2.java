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
}
