/*
 * Defers a Session call about a Connection: kinds 0, 1 and 2 pass the session and connection to
 * Session.u, F and x, and every other value passes them to Session.t.
 */
package com.opentok.android;

public final class p_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final Session d;
    /**
     * Forwarded unchanged; run() makes no null check on it.
     */
    public final Connection e;

    public p_2(Session session, Connection connection, int kind) {
        this.c = kind;
        this.d = session;
        this.e = connection;
    }

    @Override
    public final void run() {
        int kind = this.c;
        Connection connection = this.e;
        Session session = this.d;
        switch (kind) {
            case 0:
                Session.u(session, connection);
                return;
            case 1:
                Session.F(session, connection);
                return;
            case 2:
                Session.x(session, connection);
                return;
            default:
                Session.t(session, connection);
                return;
        }
    }
}
