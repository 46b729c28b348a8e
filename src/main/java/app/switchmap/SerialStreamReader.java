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
}
