/*
 * Defers a PublisherKit call that takes a list: kind 0 passes the stored publisher and list to
 * PublisherKit.p, and any other kind passes them to PublisherKit.j.
 */
package com.opentok.android;

import java.util.ArrayList;

public final class f_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    public final PublisherKit d;
    /**
     * Stored by reference, so changes made to the list before run() executes are what the handler
     * sees.
     */
    public final ArrayList e;

    public f_2(PublisherKit publisherKit, ArrayList arrayList, int kind) {
        this.c = kind;
        this.d = publisherKit;
        this.e = arrayList;
    }

    @Override
    public final void run() {
        int kind = this.c;
        ArrayList arrayList = this.e;
        PublisherKit publisherKit = this.d;
        switch (kind) {
            case 0:
                PublisherKit.p(publisherKit, arrayList);
                return;
            default:
                PublisherKit.j(publisherKit, arrayList);
                return;
        }
    }
}
