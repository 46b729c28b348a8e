/*
 * Stands in for Picasso's dispatcher as the app's shrunk code names it: its handler h, to which
 * its network broadcast receiver (ActionReceiver's default kind) posts airplane mode (message 10)
 * and connectivity (message 9) changes.
 */
package com.squareup.picasso;

import android.os.Handler;

public final class h_2 {

    public Handler h;
}
