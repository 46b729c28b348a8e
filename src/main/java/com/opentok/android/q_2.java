/*
 * Defers a Session call that takes two strings and a Connection: kind 0 routes them to Session.g,
 * and any other kind routes them to Session.G.
 */
package com.opentok.android;

public final class q_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final String e;
    public final Session d;
    public final Connection n;
    public final String k;

    /**
     * The connection comes last in the constructor and is stored in n; run() passes session,
     * first, second and then connection, in that order.
     */
    public q_2(Session session, String first, String second, Connection connection, int kind) {
        this.c = kind;
        this.d = session;
        this.e = first;
        this.k = second;
        this.n = connection;
    }

    @Override
    public final void run() {
        int kind = this.c;
        String first = this.e;
        Session session = this.d;
        Connection connection = this.n;
        String second = this.k;
        switch (kind) {
            case 0:
                Session.g(session, first, second, connection);
                return;
            default:
                Session.G(session, first, second, connection);
                return;
        }
    }
}
