/*
 * Defers a Session call that takes two strings: kind 0 passes the session and both strings to
 * Session.E, and any other kind passes them to Session.I.
 */
package com.opentok.android;

public final class l_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final Session d;
    public final String e;
    public final String k;

    /**
     * first and second keep their order through run(), so swapping them at the call site swaps
     * them in the handler.
     */
    public l_2(Session session, String first, String second, int kind) {
        this.c = kind;
        this.d = session;
        this.e = first;
        this.k = second;
    }

    @Override
    public final void run() {
        int kind = this.c;
        Session session = this.d;
        String second = this.k;
        String first = this.e;
        switch (kind) {
            case 0:
                Session.E(session, first, second);
                return;
            default:
                Session.I(session, first, second);
                return;
        }
    }
}
