/*
 * Defers a PublisherKit call about a Stream. run() maps kinds 0, 1 and 2 to PublisherKit.y, C and
 * o, and every other value to PublisherKit.f, passing the stored publisher and stream.
 */
package com.opentok.android;

public final class k implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final PublisherKit d;
    /**
     * Stored without checks, so a null stream is forwarded to the handler as null.
     */
    public final Stream e;

    public k(PublisherKit publisherKit, Stream stream, int kind) {
        this.c = kind;
        this.d = publisherKit;
        this.e = stream;
    }

    @Override
    public final void run() {
        int kind = this.c;
        Stream stream = this.e;
        PublisherKit publisherKit = this.d;
        switch (kind) {
            case 0:
                PublisherKit.y(publisherKit, stream);
                return;
            case 1:
                PublisherKit.C(publisherKit, stream);
                return;
            case 2:
                PublisherKit.o(publisherKit, stream);
                return;
            default:
                PublisherKit.f(publisherKit, stream);
                return;
        }
    }
}
