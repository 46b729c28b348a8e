/*
 * Queues one of eighteen SubscriberKit static calls that take only the stored subscriber, so
 * callers can post the work to another thread. run() maps kinds 0 through 16 to g, f, t, q, o, x,
 * l, E, a, D, B, s, z, i, u, c and n in that order. Any other value, including a negative one,
 * runs r.
 */
package com.opentok.android;

public final class w_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final SubscriberKit d;

    /**
     * The kind is stored without a range check, so a value above 16 or below 0 does not fail and
     * runs SubscriberKit.r; for example, kind 7 runs SubscriberKit.E, while kind 17 runs r.
     */
    public w_2(SubscriberKit subscriberKit, int kind) {
        this.c = kind;
        this.d = subscriberKit;
    }

    @Override
    public final void run() {
        int kind = this.c;
        SubscriberKit subscriberKit = this.d;
        switch (kind) {
            case 0:
                SubscriberKit.g(subscriberKit);
                return;
            case 1:
                SubscriberKit.f(subscriberKit);
                return;
            case 2:
                SubscriberKit.t(subscriberKit);
                return;
            case 3:
                SubscriberKit.q(subscriberKit);
                return;
            case 4:
                SubscriberKit.o(subscriberKit);
                return;
            case 5:
                SubscriberKit.x(subscriberKit);
                return;
            case 6:
                SubscriberKit.l(subscriberKit);
                return;
            case 7:
                SubscriberKit.E(subscriberKit);
                return;
            case 8:
                SubscriberKit.a(subscriberKit);
                return;
            case 9:
                SubscriberKit.D(subscriberKit);
                return;
            case 10:
                SubscriberKit.B(subscriberKit);
                return;
            case 11:
                SubscriberKit.s(subscriberKit);
                return;
            case 12:
                SubscriberKit.z(subscriberKit);
                return;
            case 13:
                SubscriberKit.i(subscriberKit);
                return;
            case 14:
                SubscriberKit.u(subscriberKit);
                return;
            case 15:
                SubscriberKit.c(subscriberKit);
                return;
            case 16:
                SubscriberKit.n(subscriberKit);
                return;
            default:
                SubscriberKit.r(subscriberKit);
                return;
        }
    }
}
