package app.serial;

import android.content.Context;

import androidx.appcompat.app.x0_2;

import app.emv.ApduResponse;

import com.bbpos.bbdevice.s0_2;

/**
 * The contactless reader on the internal serial port (device mode 21): its SerialLink, the
 * polling worker that hands card data to the host, and blocking reads of one reply.
 */
public final class ContactlessSession {
    public final com.google.android.material.button.e_2 host;
    public final x0_2 callbacks;
    public final SessionState sessionState;
    public final SerialLink serialLink;
    public volatile boolean connected;
    public volatile boolean threadStarted;
    public s0_2 worker;

    public ContactlessSession(com.google.android.material.button.e_2 host, Context context, x0_2 callbacks) {
        this.host = host;
        this.callbacks = callbacks;
        this.sessionState = new SessionState(this);
        this.serialLink = new SerialLink(context, host, sessionState);
    }

    /** Ends the polling worker and waits for its thread. */
    public final void stopWorker() {
        threadStarted = false;
        SerialWorker w = serialLink.worker;
        if (w != null) {
            w.stopped = false;
        }
        s0_2 t = worker;
        if (t != null) {
            while (t.isAlive()) {
                try {
                    t.join();
                } catch (InterruptedException e) {
                    // keep waiting
                }
            }
            worker = null;
        }
    }

    /**
     * Waits for one reply until timeoutSeconds have passed since startTime. The reply comes in
     * 64-byte chunks, each behind a type byte, as SerialLink.transceive reads them: the length at
     * bytes 13..14 (plus 16), a short reply in the first chunk, a longer one with its data from
     * byte 11 of the second chunk (behind the marker 'D') and then 63 bytes a chunk.
     */
    public final boolean readResponse(int timeoutSeconds, long startTime, ApduResponse response) {
        byte[] buf = new byte[4096];
        int total = 0;
        while (System.currentTimeMillis() - startTime <= timeoutSeconds * 1000L) {
            java.io.InputStream in = serialLink.input;
            if (serialLink.port == null || in == null || serialLink.cancelled) {
                return false;
            }
            try {
                int n = in.available() > 0 ? in.read(buf, total, buf.length - total) : 0;
                if (n > 0) {
                    total += n;
                }
                if (total >= 64) {
                    int payload = (buf[13] & 0xFF) << 8 | (buf[14] & 0xFF);
                    int length = payload + 16;
                    if (length <= 16) {
                        response.data = new byte[16];
                        System.arraycopy(buf, 1, response.data, 0, 16);
                        return true;
                    }
                    int chunks = 2 + Math.max(0, (length - 14 - 53 + 62) / 63);
                    if (total >= chunks * 64) {
                        byte[] out = new byte[length];
                        System.arraycopy(buf, 1, out, 0, 14);
                        int remaining = payload + 2;
                        int first = Math.min(53, remaining);
                        if (buf[74] == 68) {
                            System.arraycopy(buf, 75, out, 14, first);
                        }
                        int dest = 14 + first;
                        remaining -= first;
                        for (int c = 2; remaining > 0; c++) {
                            int k = Math.min(63, remaining);
                            System.arraycopy(buf, c * 64 + 1, out, dest, k);
                            dest += k;
                            remaining -= k;
                        }
                        response.data = out;
                        return true;
                    }
                }
                if (n <= 0) {
                    Thread.sleep(20L);
                }
            } catch (java.io.IOException e) {
                return false;
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public final void disconnect() {
        stopWorker();
        if (serialLink.port != null) {
            serialLink.port.close();
            serialLink.port = null;
            serialLink.input = null;
            serialLink.output = null;
        }
        connected = false;
    }

    public final void close() {
        disconnect();
    }
}
