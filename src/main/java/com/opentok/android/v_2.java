/*
 * Defers a Session call that carries MuteForcedInfo: kind 0 passes the session and info to
 * Session.s, and any other kind passes them to Session.A.
 */
package com.opentok.android;

public final class v_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    /**
     * Forwarded as given; run() does not inspect or check it.
     */
    public final MuteForcedInfo e;
    public final Session d;

    public v_2(Session session, MuteForcedInfo muteForcedInfo, int kind) {
        this.c = kind;
        this.d = session;
        this.e = muteForcedInfo;
    }

    @Override
    public final void run() {
        int kind = this.c;
        MuteForcedInfo muteForcedInfo = this.e;
        Session session = this.d;
        switch (kind) {
            case 0:
                Session.s(session, muteForcedInfo);
                return;
            default:
                Session.A(session, muteForcedInfo);
                return;
        }
    }
}
