/*
 * Defers a Session call about a Stream. Kinds 0 through 4 map to Session.c, k, v, j and K, and
 * every other value maps to Session.e, each with the stored session and stream.
 */
package com.opentok.android;

public final class t_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final Session d;
    /**
     * No null check is made, so a null stream reaches the chosen handler unchanged.
     */
    public final Stream e;

    public t_2(Session session, Stream stream, int kind) {
        this.c = kind;
        this.d = session;
        this.e = stream;
    }

    @Override
    public final void run() {
        int kind = this.c;
        Stream stream = this.e;
        Session session = this.d;
        switch (kind) {
            case 0:
                Session.c(session, stream);
                return;
            case 1:
                Session.k(session, stream);
                return;
            case 2:
                Session.v(session, stream);
                return;
            case 3:
                Session.j(session, stream);
                return;
            case 4:
                Session.K(session, stream);
                return;
            default:
                Session.e(session, stream);
                return;
        }
    }
}
