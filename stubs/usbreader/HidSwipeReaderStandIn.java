// Stands in for the magnetic-stripe reader on USB HID as usb/reader drives it in modes 26 and 27, at
// the UsbDeviceConnection seam. Out: commands as output reports (SET_REPORT control transfers of up
// to 8 bytes each) carrying STX, command, data, ETX and the XOR of STX..ETX; the reader answers ACK (6)
// when the XOR matches, else NAK (0x15). In: reports on the interrupt IN endpoint, read with
// bulkTransfer: the answer byte, and for a swiped card the frame UsbReaderThread checks: STX, the
// length (low byte first), the track text, its XOR and 8-bit sum, ETX. An IN transfer with nothing to
// send waits its timeout and returns -1. Host is the system USB service with this reader plugged in
// (vendor 2765, the product id the driver asks for).
package usbreader;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

public final class HidSwipeReaderStandIn extends UsbDeviceConnection {
    public final UsbDevice device;
    /** The tracks of the card the next swipe reads. */
    public String track1 = "%B4761739001010119^CARDHOLDER/TEST^22122011758928889?";
    public String track2 = ";4761739001010119=22122011758928889?";
    /** A noisy line: the next swipe's frame arrives with one track bit flipped. */
    public boolean noisyLine;
    private final ByteArrayOutputStream command = new ByteArrayOutputStream();
    private final ArrayDeque<byte[]> in = new ArrayDeque<>();
    private boolean closed;

    public HidSwipeReaderStandIn(int productId) {
        super(null);
        UsbInterface hid = new UsbInterface(0, 0, "HID", 3, 0, 0);
        hid.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, 3, 64, 1), new UsbEndpoint(0x01, 3, 64, 1)});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{hid});
        device = new UsbDevice.Builder("/dev/bus/usb/001/004", 2765, productId, 0, 0, 0, "reader",
                "swipe reader", "1.00", new UsbConfiguration[]{configuration}, "0003", false, false, false, false,
                false).build(new IUsbSerialReader.Default() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0003";
                    }
                });
    }

    /** The system USB service with the reader attached and permitted. */
    public UsbManager host(Context context) {
        return new UsbReaderStandIn.Host(context, device, this);
    }

    /** A card is swiped: its tracks go out in one frame. */
    public void swipe() {
        byte[] text = (track1 + track2).getBytes(StandardCharsets.US_ASCII);
        byte[] frame = new byte[text.length + 6];
        frame[0] = 2;
        frame[1] = (byte) text.length;
        frame[2] = (byte) (text.length >> 8);
        System.arraycopy(text, 0, frame, 3, text.length);
        byte xor = 0;
        byte sum = 0;
        for (byte b : text) {
            xor ^= b;
            sum += b;
        }
        frame[frame.length - 3] = xor;
        frame[frame.length - 2] = sum;
        frame[frame.length - 1] = 3;
        if (noisyLine) {
            frame[3] ^= 0x10;
            noisyLine = false;
        }
        send(frame);
    }

    @Override
    public boolean claimInterface(UsbInterface intf, boolean force) {
        return !closed;
    }

    @Override
    public boolean releaseInterface(UsbInterface intf) {
        return true;
    }

    @Override
    public void close() {
        closed = true;
    }

    /** Output reports (SET_REPORT): pieces of a command, answered once its ETX and check byte are in. */
    @Override
    public int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
            int timeout) {
        if (closed || requestType != 0x21 || request != 9) {
            return -1;
        }
        command.write(buffer, 0, length);
        byte[] c = command.toByteArray();
        if (c.length < 4 || c[c.length - 2] != 3) {
            return length;
        }
        command.reset();
        byte xor = 0;
        for (int i = 0; i < c.length - 1; i++) {
            xor ^= c[i];
        }
        send(new byte[]{(byte) (c[0] == 2 && xor == c[c.length - 1] ? 6 : 0x15)});
        return length;
    }

    @Override
    public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (closed || endpoint.getDirection() == 0) {
            return -1;
        }
        byte[] report = UsbReaderStandIn.take(in, timeout);
        if (report == null) {
            return -1;
        }
        int n = Math.min(length, report.length);
        System.arraycopy(report, 0, buffer, offset, n);
        return n;
    }

    @Override
    public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    /** Queues bytes as 64-byte input reports, zero-padded, read in one transfer. */
    private void send(byte[] data) {
        byte[] reports = new byte[(data.length + 63) / 64 * 64];
        System.arraycopy(data, 0, reports, 0, data.length);
        synchronized (in) {
            in.add(reports);
            in.notifyAll();
        }
    }
}
