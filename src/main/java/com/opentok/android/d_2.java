/*
 * Defers one DefaultAudioDevice static call: kind 0 runs DefaultAudioDevice.a and any other value
 * runs DefaultAudioDevice.b.
 */
package com.opentok.android;

public final class d_2 implements Runnable {
    // Selects which handler run() invokes
    public final int c;
    /**
     * The device passed to whichever method run() picks.
     */
    public final DefaultAudioDevice d;

    public d_2(DefaultAudioDevice defaultAudioDevice, int kind) {
        this.c = kind;
        this.d = defaultAudioDevice;
    }

    @Override
    public final void run() {
        int kind = this.c;
        DefaultAudioDevice defaultAudioDevice = this.d;
        switch (kind) {
            case 0:
                DefaultAudioDevice.a(defaultAudioDevice);
                return;
            default:
                DefaultAudioDevice.b(defaultAudioDevice);
                return;
        }
    }
}
