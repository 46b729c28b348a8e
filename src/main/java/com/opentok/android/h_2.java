/*
 * Defers a PublisherKit call that carries one string. Kinds 0, 1 and 2 go to PublisherKit.m, u and
 * w, and every other value goes to PublisherKit.g, each with the stored publisher and text.
 */
package com.opentok.android;

public final class h_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final PublisherKit d;
    /**
     * Passed through unchanged; run() makes no null check, so a null here reaches the handler as
     * null.
     */
    public final String e;

    public h_2(PublisherKit publisherKit, String text, int kind) {
        this.c = kind;
        this.d = publisherKit;
        this.e = text;
    }

    @Override
    public final void run() {
        int kind = this.c;
        String text = this.e;
        PublisherKit publisherKit = this.d;
        switch (kind) {
            case 0:
                PublisherKit.m(publisherKit, text);
                return;
            case 1:
                PublisherKit.u(publisherKit, text);
                return;
            case 2:
                PublisherKit.w(publisherKit, text);
                return;
            default:
                PublisherKit.g(publisherKit, text);
                return;
        }
    }
}
