// Stands in for com.bbpos.bbdevice001.SerialPort, the reader library's native opener of the
// internal reader's serial port (never published). No device file is opened: what the app writes
// to b is kept for a reader stand-in to take (takeWritten), and what the stand-in answers
// (answer) is what the app reads from a.
package com.bbpos.bbdevice001;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SerialPort {
    /** The reader's bytes. */
    public final FileInputStream a;
    /** Bytes to the reader. */
    public final FileOutputStream b;
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final ByteArrayOutputStream answers = new ByteArrayOutputStream();
    private int readPos;

    public SerialPort(File device) throws SecurityException, IOException {
        this.a = new FileInputStream(new FileDescriptor()) {
            @Override
            public int read() {
                byte[] one = new byte[1];
                return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] buf) {
                return read(buf, 0, buf.length);
            }

            @Override
            public int read(byte[] buf, int off, int len) {
                synchronized (answers) {
                    byte[] all = answers.toByteArray();
                    int n = Math.min(len, all.length - readPos);
                    if (n <= 0) {
                        return 0;
                    }
                    System.arraycopy(all, readPos, buf, off, n);
                    readPos += n;
                    return n;
                }
            }

            @Override
            public int available() {
                synchronized (answers) {
                    return answers.size() - readPos;
                }
            }

            @Override
            public void close() {
            }
        };
        this.b = new FileOutputStream(new FileDescriptor()) {
            @Override
            public void write(int value) {
                write(new byte[] {(byte) value}, 0, 1);
            }

            @Override
            public void write(byte[] buf) {
                write(buf, 0, buf.length);
            }

            @Override
            public void write(byte[] buf, int off, int len) {
                synchronized (written) {
                    written.write(buf, off, len);
                }
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
    }

    /** The bytes written to the reader since the last call. */
    public byte[] takeWritten() {
        synchronized (written) {
            byte[] out = written.toByteArray();
            written.reset();
            return out;
        }
    }

    /** Queues the reader's answer for the app to read. */
    public void answer(byte[] bytes) {
        synchronized (answers) {
            answers.write(bytes, 0, bytes.length);
        }
    }
}
