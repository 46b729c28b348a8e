/*
 * Queues one of ten PublisherKit static calls, each taking only the stored publisher. Kinds 0
 * through 8 map to a, l, z, b, e, n, x, v and c in that order, and any other value, negative or
 * above 8, runs B.
 */
package com.opentok.android;

public final class e_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final PublisherKit d;

    /**
     * The kind is stored unchecked, so the mapping in run() is the only place a value gets its
     * meaning; for example, kind 4 runs PublisherKit.e.
     */
    public e_2(PublisherKit publisherKit, int kind) {
        this.c = kind;
        this.d = publisherKit;
    }

    @Override
    public final void run() {
        int kind = this.c;
        PublisherKit publisherKit = this.d;
        switch (kind) {
            case 0:
                PublisherKit.a(publisherKit);
                return;
            case 1:
                PublisherKit.l(publisherKit);
                return;
            case 2:
                PublisherKit.z(publisherKit);
                return;
            case 3:
                PublisherKit.b(publisherKit);
                return;
            case 4:
                PublisherKit.e(publisherKit);
                return;
            case 5:
                PublisherKit.n(publisherKit);
                return;
            case 6:
                PublisherKit.x(publisherKit);
                return;
            case 7:
                PublisherKit.v(publisherKit);
                return;
            case 8:
                PublisherKit.c(publisherKit);
                return;
            default:
                PublisherKit.B(publisherKit);
                return;
        }
    }
}
