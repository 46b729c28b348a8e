package androidx.activity;

import app.audio.MessageParser;
import logging.DeviceLogger;

/**
 * Shrunk runnable; here kind 19 runs while the parser still waits for further parts of the
 * checksummed encrypted data, and logs how much it holds so far.
 */
public final class k implements Runnable {
    public final int a;
    public final Object b;

    public k(int kind, Object owner) {
        this.a = kind;
        this.b = owner;
    }

    @Override
    public final void run() {
        if (a == 19) {
            MessageParser parser = (MessageParser) b;
            DeviceLogger.log("[MessageParser] waiting for part " + (parser.fragmentIndex + 1) + ", "
                    + parser.buffer.size() + " bytes so far");
        }
    }
}
