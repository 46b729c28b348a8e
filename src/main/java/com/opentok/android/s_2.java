/*
 * Defers delivery of an OpentokError for a session: kind 0 calls Session.b and any other kind
 * calls Session.i, each with the stored session and error.
 */
package com.opentok.android;

public final class s_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final Session d;
    /**
     * Passed through as is, null included.
     */
    public final OpentokError e;

    public s_2(Session session, OpentokError opentokError, int kind) {
        this.c = kind;
        this.d = session;
        this.e = opentokError;
    }

    @Override
    public final void run() {
        int kind = this.c;
        OpentokError opentokError = this.e;
        Session session = this.d;
        switch (kind) {
            case 0:
                Session.b(session, opentokError);
                return;
            default:
                Session.i(session, opentokError);
                return;
        }
    }
}
