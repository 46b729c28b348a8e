/*
 * Defers a Session call that takes one string: kind 0 sends the session and text to Session.L, and
 * any other kind sends them to Session.C.
 */
package com.opentok.android;

public final class m_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final Session d;
    /**
     * Forwarded unchanged, and null is not screened out.
     */
    public final String e;

    public m_2(Session session, String text, int kind) {
        this.c = kind;
        this.d = session;
        this.e = text;
    }

    @Override
    public final void run() {
        int kind = this.c;
        String text = this.e;
        Session session = this.d;
        switch (kind) {
            case 0:
                Session.L(session, text);
                return;
            default:
                Session.C(session, text);
                return;
        }
    }
}
