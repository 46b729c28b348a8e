/*
 * Wraps one deferred call as a Runnable: the kind chosen at construction makes run() pass the
 * stored object to BluetoothManager.a, to DefaultAudioDevice$2.a, or, for any other kind, to
 * PublisherKit.k as a Context.
 */
package com.opentok.android;

import android.content.Context;

public final class a_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    /**
     * Cast in run() to the type the chosen branch expects, so it must match the kind.
     */
    public final Object d;

    public a_2(int kind, Object target) {
        this.c = kind;
        this.d = target;
    }

    @Override
    public final void run() {
        int kind = this.c;
        Object target = this.d;
        switch (kind) {
            case 0:
                BluetoothManager.a((BluetoothManager) target);
                return;
            case 1:
                DefaultAudioDevice$2.a((DefaultAudioDevice$2) target);
                return;
            default:
                PublisherKit.k((Context) target);
                return;
        }
    }
}
