/*
 * Copies each written frame unchanged into a PipedOutputStream for a connected reader; closing
 * does nothing.
 */
package app.switchmap;

import transport.CardFrameDecoder;

import java.io.IOException;
import java.io.PipedOutputStream;

public final class PipeForwarder extends CardFrameDecoder {

    public final PipedOutputStream pipe;

    public PipeForwarder(PipedOutputStream pipe) {
        this.pipe = pipe;
    }

    @Override
    public final void writeData(byte[] data) {
        try {
            pipe.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onClose() {
    }
}
