/*
 * Defers delivery of an OpentokError for a publisher: kind 0 hands the publisher and error to
 * PublisherKit.h, and any other kind hands them to PublisherKit.t.
 */
package com.opentok.android;

public final class i_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final PublisherKit d;
    /**
     * Forwarded as is; run() neither checks nor wraps it, so a null reaches the handler unchanged.
     */
    public final OpentokError e;

    public i_2(PublisherKit publisherKit, OpentokError opentokError, int kind) {
        this.c = kind;
        this.d = publisherKit;
        this.e = opentokError;
    }

    @Override
    public final void run() {
        int kind = this.c;
        OpentokError opentokError = this.e;
        PublisherKit publisherKit = this.d;
        switch (kind) {
            case 0:
                PublisherKit.h(publisherKit, opentokError);
                return;
            default:
                PublisherKit.t(publisherKit, opentokError);
                return;
        }
    }
}
