// Stands in for android_serialport_api.SerialPort, the native opener of the internal card
// reader's serial port (/dev/ttyHSL3) that app/serial uses. No device file is opened: the port's
// streams (a to read, b to write) are joined to a plain reader stand-in, serial.SerialReaderStandIn.
package android_serialport_api;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import serial.SerialReaderStandIn;

public final class SerialPort {
    /** Replies of the reader. */
    public final FileInputStream a;
    /** Frames to the reader. */
    public final FileOutputStream b;
    private final SerialReaderStandIn reader;

    public SerialPort(File device) throws SecurityException, IOException {
        this.reader = SerialReaderStandIn.open(device.getPath());
        final SerialReaderStandIn r = reader;
        this.a = new FileInputStream(new FileDescriptor()) {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] buf) throws IOException {
                return read(buf, 0, buf.length);
            }

            @Override
            public int read(byte[] buf, int off, int len) throws IOException {
                return r.read(buf, off, len);
            }

            @Override
            public int available() {
                return r.available();
            }

            @Override
            public void close() {
            }
        };
        this.b = new FileOutputStream(new FileDescriptor()) {
            @Override
            public void write(int value) throws IOException {
                write(new byte[]{(byte) value}, 0, 1);
            }

            @Override
            public void write(byte[] buf) throws IOException {
                write(buf, 0, buf.length);
            }

            @Override
            public void write(byte[] buf, int off, int len) throws IOException {
                r.write(buf, off, len);
            }

            @Override
            public void close() {
            }
        };
    }

    public void close() {
        reader.close();
    }
}
