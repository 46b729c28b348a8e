/*
 * Wraps a PipedInputStream for a DeviceSession. start runs a ReaderRunnable built with code 2 on
 * its own thread, k raises the cancelled flag so that i returns false, and h reports the available
 * byte count.
 */
package app.switchmap;

import java.io.PipedInputStream;

public final class PipeStreamReader extends com.microsoft.identity.common.internal.cache.d_2 {
    public final DeviceSession listener;
    public final PipedInputStream input;
    public boolean cancelled = false;

    public PipeStreamReader(DeviceSession listener, PipedInputStream input) {
        this.listener = listener;
        this.input = input;
    }

    public final void start() {
        new Thread(new ReaderRunnable(2, this)).start();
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
            // When available() throws, the reader reports zero bytes rather than propagating the
            // error.
            return 0;
        }
    }

    /** Still reading. */
    @Override
    public final boolean i() {
        return !this.cancelled;
    }
}
