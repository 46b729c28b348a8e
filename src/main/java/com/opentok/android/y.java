/*
 * Defers a SubscriberKit call that carries a float: kind 0 passes the subscriber and value to
 * SubscriberKit.C, and any other kind passes them to SubscriberKit.h.
 */
package com.opentok.android;

public final class y implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final SubscriberKit d;
    /**
     * A primitive copied at construction, so later changes to the caller's variable do not reach
     * run().
     */
    public final float e;

    public y(SubscriberKit subscriberKit, float value, int kind) {
        this.c = kind;
        this.d = subscriberKit;
        this.e = value;
    }

    @Override
    public final void run() {
        int kind = this.c;
        float value = this.e;
        SubscriberKit subscriberKit = this.d;
        switch (kind) {
            case 0:
                SubscriberKit.C(subscriberKit, value);
                return;
            default:
                SubscriberKit.h(subscriberKit, value);
                return;
        }
    }
}
