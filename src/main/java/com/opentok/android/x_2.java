/*
 * Defers a SubscriberKit call that takes a string. Kinds 0 through 4 map to SubscriberKit.F, b, e,
 * j and w, and every other value runs SubscriberKit.p, each with the stored subscriber and text.
 */
package com.opentok.android;

public final class x_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final SubscriberKit d;
    public final String e;

    /**
     * Unlike the other task classes here, this constructor takes the kind before the extra
     * argument instead of last, so callers must keep that order.
     */
    public x_2(SubscriberKit subscriberKit, int kind, String text) {
        this.c = kind;
        this.d = subscriberKit;
        this.e = text;
    }

    @Override
    public final void run() {
        int kind = this.c;
        String text = this.e;
        SubscriberKit subscriberKit = this.d;
        switch (kind) {
            case 0:
                SubscriberKit.F(subscriberKit, text);
                return;
            case 1:
                SubscriberKit.b(subscriberKit, text);
                return;
            case 2:
                SubscriberKit.e(subscriberKit, text);
                return;
            case 3:
                SubscriberKit.j(subscriberKit, text);
                return;
            case 4:
                SubscriberKit.w(subscriberKit, text);
                return;
            default:
                SubscriberKit.p(subscriberKit, text);
                return;
        }
    }
}
