/*
 * Queues one of ten Session static calls that need only the session. run() maps kinds 0 through 8
 * to Session.o, D, r, q, l, H, M, z and w, and sends any other value to Session.f.
 */
package com.opentok.android;

public final class o_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final Session d;

    /**
     * The kind is not range checked, so a wrong value lands in the default branch instead of
     * failing; kind 12, for example, runs Session.f.
     */
    public o_2(Session session, int kind) {
        this.c = kind;
        this.d = session;
    }

    @Override
    public final void run() {
        int kind = this.c;
        Session session = this.d;
        switch (kind) {
            case 0:
                Session.o(session);
                return;
            case 1:
                Session.D(session);
                return;
            case 2:
                Session.r(session);
                return;
            case 3:
                Session.q(session);
                return;
            case 4:
                Session.l(session);
                return;
            case 5:
                Session.H(session);
                return;
            case 6:
                Session.M(session);
                return;
            case 7:
                Session.z(session);
                return;
            case 8:
                Session.w(session);
                return;
            default:
                Session.f(session);
                return;
        }
    }
}
