/*
 * Base64-encodes or decodes, as the constructor's flag bits choose, the bytes written into a
 * wrapped ByteArrayOutputStream. Bytes collect in buffer until a full group of unitSize is ready.
 * ByteEncoder then turns 3 bytes into 4 characters, or 4 characters into up to 3 bytes, and the
 * result goes to the wrapped stream. close() flushes a partial encoding group.
 */
package base64;

import java.io.ByteArrayOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;

import codec.ByteEncoder;

public final class Base64OutputStream extends FilterOutputStream {
    public final boolean breakLines;
    public final boolean encode;
    public final int unitSize;
    public byte[] buffer;
    public int bufferPos;
    public int lineLength;
    public final byte[] outBuffer;
    public final int options;
    public final byte[] alphabet;

    public Base64OutputStream(ByteArrayOutputStream out, int flag) {
        super(out);
        // Bit 8 adds newlines to encoded output; bit 1 selects encoding, and without it the stream
        // decodes.
        breakLines = ((flag & 8) != 0);
        encode = ((flag & 1) != 0);
        unitSize = this.encode ? 3 : 4;
        this.buffer = new byte[unitSize];
        this.bufferPos = 0;
        this.lineLength = 0;
        this.outBuffer = new byte[4];
        this.options = flag;
        this.alphabet = ByteEncoder.getDecodabet(options);
    }

    @Override
    public void close() throws IOException {
        // Only encoding may end mid-group: the 1 or 2 leftover bytes become a final 4-character
        // group, while leftover characters when decoding are rejected.
        if (bufferPos > 0) {
            if (!encode) {
                throw new IOException("Base64 input not properly padded.");
            }
            ByteEncoder.encode3to4(0, bufferPos, 0, options, buffer, outBuffer);
            out.write(outBuffer);
            bufferPos = 0;
        }

        super.close();

        buffer = null;
        out = null;
    }

    @Override
    public void write(int data) throws IOException {
        if (this.encode) {
            this.buffer[this.bufferPos] = ((byte) data);
            this.bufferPos += 1;
            if (this.bufferPos >= this.unitSize) {
                ByteEncoder.encode3to4(0, this.unitSize, 0, this.options, this.buffer, this.outBuffer);
                out.write(this.outBuffer);
                this.lineLength += 4;
                // Each group adds 4 characters, so after 19 groups (57 input bytes) lineLength
                // reaches 76 and newline byte 10 is written.
                if ((this.breakLines) && (this.lineLength >= 76)) {
                    this.out.write(10);
                    this.lineLength = 0;
                }
                this.bufferPos = 0;
            }
        } else {
            // Masking with 0x7F keeps the lookup index within 0 to 127 for any byte value.
            byte tmp = this.alphabet[(data & 0x7F)];
            // -5 marks whitespace, which is skipped; lower values are invalid input
            if (tmp > -5) {
                this.buffer[this.bufferPos] = ((byte) data);
                this.bufferPos += 1;
                if (this.bufferPos >= this.unitSize) {
                    int decodedLength = ByteEncoder.decode4to3(
                            this.buffer, 0, this.outBuffer, this.options
                    );
                    // Only as many bytes as decode4to3 reports are written.
                    this.out.write(this.outBuffer, 0, decodedLength);
                    this.bufferPos = 0;
                }
            } else if (tmp != -5) {
                throw new IOException("Invalid character in Base64 data.");
            }
        }
    }

    @Override
    public void write(byte[] data, int off, int len) throws IOException {
        for (int i = 0; i < len; i++)
            write(data[(off + i)]);
    }
}
