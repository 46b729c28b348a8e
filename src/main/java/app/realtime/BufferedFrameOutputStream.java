/*
 * Buffers outgoing bytes in an 8192-byte block before they reach the wrapped stream; both write
 * overrides simply delegate to BufferedOutputStream.
 */
package app.realtime;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BufferedFrameOutputStream extends BufferedOutputStream
{
    public BufferedFrameOutputStream(OutputStream out)
    {
        // Writes smaller than the buffer collect in it, while a write at least 8192 bytes long
        // flushes the buffer and goes straight through.
        super(out, 8192);
    }

    @Override
    public final void write(byte[] buffer) throws IOException
    {
        super.write(buffer);
    }

    @Override
    public final synchronized void write(byte[] buffer, int offset, int count) throws IOException
    {
        super.write(buffer, offset, count);
    }
}
