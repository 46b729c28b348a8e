/*
 * Writes each byte array in full to the wrapped stream and flushes at once, so no bytes wait in a
 * buffer between calls. An IOException is printed and swallowed.
 */
package app.switchmap;

import java.io.IOException;
import java.io.OutputStream;

public final class StreamWriter extends transport.DataWriter {
    public final OutputStream stream;

    public StreamWriter(OutputStream outputStream) {
        stream = outputStream;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void write(byte[] data) {
        OutputStream outputStream = stream;

        try {
            outputStream.write(data, 0, data.length);
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
