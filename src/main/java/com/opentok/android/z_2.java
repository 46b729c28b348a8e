/*
 * Defers delivery of an OpentokError for a subscriber: kind 0 hands the subscriber and error to
 * SubscriberKit.A, and any other kind hands them to SubscriberKit.k.
 */
package com.opentok.android;

public final class z_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final SubscriberKit d;
    /**
     * Forwarded unchanged, since run() makes no null check.
     */
    public final OpentokError e;

    public z_2(SubscriberKit subscriberKit, OpentokError opentokError, int kind) {
        this.c = kind;
        this.d = subscriberKit;
        this.e = opentokError;
    }

    @Override
    public final void run() {
        int kind = this.c;
        OpentokError opentokError = this.e;
        SubscriberKit subscriberKit = this.d;
        switch (kind) {
            case 0:
                SubscriberKit.A(subscriberKit, opentokError);
                return;
            default:
                SubscriberKit.k(subscriberKit, opentokError);
                return;
        }
    }
}
