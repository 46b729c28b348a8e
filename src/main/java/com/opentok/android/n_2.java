/*
 * Defers a Session call about a Stream together with an int. Kinds 0 through 6 map to Session.B,
 * N, n, J, h, m and y in that order, and every other value maps to Session.p. Each handler
 * receives the session, the stream and the int.
 */
package com.opentok.android;

public final class n_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final Session d;
    public final int k;
    public final Stream e;

    /**
     * The constructor takes the stream before the int but stores the int in k and the stream in e;
     * run() passes them back in the order session, stream, int for every handler.
     */
    public n_2(Session session, Stream stream, int index, int kind) {
        this.c = kind;
        this.d = session;
        this.e = stream;
        this.k = index;
    }

    @Override
    public final void run() {
        int kind = this.c;
        Session session = this.d;
        int index = this.k;
        Stream stream = this.e;
        switch (kind) {
            case 0:
                Session.B(session, stream, index);
                return;
            case 1:
                Session.N(session, stream, index);
                return;
            case 2:
                Session.n(session, stream, index);
                return;
            case 3:
                Session.J(session, stream, index);
                return;
            case 4:
                Session.h(session, stream, index);
                return;
            case 5:
                Session.m(session, stream, index);
                return;
            case 6:
                Session.y(session, stream, index);
                return;
            default:
                Session.p(session, stream, index);
                return;
        }
    }
}
