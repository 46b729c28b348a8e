/*
 * Defers a PublisherKit call that carries one float: kind 0 sends it to PublisherKit.q and any
 * other kind to PublisherKit.d, together with the stored publisher.
 */
package com.opentok.android;

public final class g_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final PublisherKit d;
    /**
     * A primitive copied at construction, so later changes to the caller's variable do not reach
     * run().
     */
    public final float e;

    public g_2(PublisherKit publisherKit, float value, int kind) {
        this.c = kind;
        this.d = publisherKit;
        this.e = value;
    }

    @Override
    public final void run() {
        int kind = this.c;
        float value = this.e;
        PublisherKit publisherKit = this.d;
        switch (kind) {
            case 0:
                PublisherKit.q(publisherKit, value);
                return;
            default:
                PublisherKit.d(publisherKit, value);
                return;
        }
    }
}
