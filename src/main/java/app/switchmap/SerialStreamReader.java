/*
 * Wraps a plain InputStream for a DeviceSession. start hands this object to a ReaderRunnable built
 * with code 1 on a new thread, k sets cancelled so i turns false, and h returns the stream's
 * available byte count.
 */
package app.switchmap;

import java.io.InputStream;

public final class SerialStreamReader extends com.microsoft.identity.common.internal.cache.d_2 {
    public final DeviceSession listener;
    public final InputStream input;
    public boolean cancelled = false;

    public SerialStreamReader(DeviceSession listener, InputStream input) {
        this.listener = listener;
        this.input = input;
    }

    public final void start() {
        new Thread(new ReaderRunnable(1, this)).start();
    }

    @Override
    public final void k() {
        this.cancelled = true;
    }

    /** Bytes waiting to be read. */
    @Override
    public final int h() {
        try {
            return this.input.available();
        } catch (java.io.IOException e) {
            // An IOException from available() becomes a count of 0, so callers never see it.
            return 0;
        }
    }

    /** Still reading. */
    @Override
    public final boolean i() {
        return !this.cancelled;
    }
}
