/*
 * Defers a PublisherKit call that takes an array of PublisherRtcStats. Kind 0 routes the publisher
 * and array to PublisherKit.s, and any other kind routes them to PublisherKit.i.
 */
package com.opentok.android;

public final class j_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final PublisherKit d;
    /**
     * Kept by reference, so entries changed in the array after construction are what the handler
     * sees.
     */
    public final PublisherKit.PublisherRtcStats[] e;

    public j_2(PublisherKit publisherKit, PublisherKit.PublisherRtcStats[] publisherRtcStatsArr, int kind) {
        this.c = kind;
        this.d = publisherKit;
        this.e = publisherRtcStatsArr;
    }

    @Override
    public final void run() {
        int kind = this.c;
        PublisherKit.PublisherRtcStats[] publisherRtcStatsArr = this.e;
        PublisherKit publisherKit = this.d;
        switch (kind) {
            case 0:
                PublisherKit.s(publisherKit, publisherRtcStatsArr);
                return;
            default:
                PublisherKit.i(publisherKit, publisherRtcStatsArr);
                return;
        }
    }
}
