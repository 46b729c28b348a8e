// Stands in for the card reader's HID interface on USB as app.switchmap.UsbDeviceTransport drives
// it over control transfers (its protocol 2): the HID report descriptor (128-byte reports), output
// reports (SET_REPORT, report id 3 on the first report of a frame, later ones without it) that
// carry the frames to SwitchReaderStandIn, and input reports polled with GET_REPORT: report id 3,
// a byte that is 0 when nothing waits, then an answer frame. Host is the system USB service with
// this reader plugged in and permitted.
package switchreader;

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
import java.util.ArrayDeque;

public final class HidReaderConnection extends UsbDeviceConnection implements SwitchReaderStandIn.Sink {
    /** Vendor and product id of this reader. */
    public static final int VENDOR_ID = 5538;
    public static final int PRODUCT_ID = 257;

    /** Report descriptor: vendor page, report id 3, 128 bytes (byte 15) in and out. */
    private static final byte[] REPORT_DESCRIPTOR = {0x06, 0x00, (byte) 0xFF, 0x09, 0x01, (byte) 0xA1, 0x01,
            (byte) 0x85, 0x03, 0x15, 0x00, 0x26, (byte) 0xFF, 0x00, (byte) 0x95, (byte) 0x80, 0x75, 0x08, 0x09,
            0x01, (byte) 0x91, 0x02, 0x09, 0x01, (byte) 0x81, 0x02, (byte) 0xC0};

    public final SwitchReaderStandIn reader;
    public final UsbDevice device;
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private final ArrayDeque<byte[]> answers = new ArrayDeque<>();
    private volatile boolean unplugged;

    public HidReaderConnection(SwitchReaderStandIn reader) {
        super(null);
        this.reader = reader;
        this.device = device();
        reader.sink = this;
    }

    private static UsbDevice device() {
        UsbInterface hid = new UsbInterface(0, 0, "HID", 3, 0, 0);
        hid.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, 3, 64, 1), new UsbEndpoint(0x01, 3, 64, 1)});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{hid});
        return new UsbDevice.Builder("/dev/bus/usb/001/003", VENDOR_ID, PRODUCT_ID, 0, 0, 0, "reader",
                "card reader", "1.00", new UsbConfiguration[]{configuration}, "0002", false, false, false, false,
                false).build(new IUsbSerialReader.Default() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0002";
                    }
                });
    }

    /** The cable is pulled: every transfer fails from now on. */
    public void unplug() {
        unplugged = true;
    }

    @Override
    public boolean claimInterface(UsbInterface intf, boolean force) {
        return !unplugged;
    }

    @Override
    public boolean releaseInterface(UsbInterface intf) {
        return true;
    }

    @Override
    public void close() {
    }

    @Override
    public byte[] getRawDescriptors() {
        // device descriptor: USB 2.0, class in the interface, 64-byte control endpoint, the ids
        return new byte[]{18, 1, 0, 2, 0, 0, 0, 64, (byte) VENDOR_ID, (byte) (VENDOR_ID >> 8), (byte) PRODUCT_ID,
                (byte) (PRODUCT_ID >> 8), 0, 1, 1, 2, 3, 1};
    }

    @Override
    public int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
            int timeout) {
        if (unplugged) {
            return -1;
        }
        if (requestType == 0x81 && request == 6 && value == 0x2200) {
            int n = Math.min(length, REPORT_DESCRIPTOR.length);
            System.arraycopy(REPORT_DESCRIPTOR, 0, buffer, 0, n);
            return n;
        }
        if (requestType == 0x21 && request == 9) {
            output(buffer, length);
            return length;
        }
        if (requestType == 0xA1 && request == 1) {
            byte[] answer;
            synchronized (answers) {
                answer = answers.poll();
            }
            java.util.Arrays.fill(buffer, 0, length, (byte) 0);
            buffer[0] = 3;
            if (answer != null) {
                buffer[1] = 1;
                System.arraycopy(answer, 0, buffer, 2, Math.min(answer.length, length - 2));
            }
            return length;
        }
        return -1;
    }

    /** An output report: the frame's bytes, cut where its length field ends it (padding dropped). */
    private void output(byte[] report, int length) {
        int start = 0;
        if (frame.size() == 0) {
            if (length < 1 || report[0] != 3) {
                return;
            }
            start = 1;
        }
        frame.write(report, start, length - start);
        byte[] bytes = frame.toByteArray();
        if (bytes.length < 5) {
            return;
        }
        int total = 6 + ((bytes[3] & 0xff) << 8 | (bytes[4] & 0xff));
        if (bytes.length >= total) {
            frame.reset();
            reader.feed(bytes, 0, total);
        }
    }

    /** An answer frame waits for the next input-report poll (one report per frame). */
    @Override
    public void send(byte[] answer) {
        synchronized (answers) {
            answers.add(answer);
        }
    }

    /** The system USB service with this reader attached; permission is granted. */
    public UsbManager host(Context context) {
        return new usbreader.UsbReaderStandIn.Host(context, device, this);
    }
}
