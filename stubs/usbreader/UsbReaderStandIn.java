// Stands in for the card reader on USB (the HID interface usb/reader drives in the CRC-frame
// modes) at the UsbDeviceConnection seam: bulk transfers of 64-byte packets. Out: a marker byte
// (1 single, 2 first, 3 middle, 4 last packet) and 63 bytes of the message, which is a report byte
// (1) and a CRC frame, zero-padded; the frame ends where its length field says. In: each reply
// frame in 64-byte packets, a marker byte and 63 frame bytes each, as UsbReaderDriver reads them
// (receiveFrame with CardDataUtils.initialized, readPacket). An IN transfer with nothing to send
// waits its timeout and returns -1, as the USB stack does. Host is the system USB service with
// this reader plugged in (vendor 2765, the product id the driver asks for).
package usbreader;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import cardreader.FramedReader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.HashMap;

public final class UsbReaderStandIn extends UsbDeviceConnection implements FramedReader.Sink {
    public final FramedReader reader;
    public final UsbDevice device;
    private final ByteArrayOutputStream message = new ByteArrayOutputStream();
    private final ArrayDeque<byte[]> in = new ArrayDeque<>();
    private boolean closed;

    public UsbReaderStandIn(FramedReader reader, int productId) {
        super(null);
        this.reader = reader;
        this.device = device(productId);
        reader.attach(this);
    }

    /** The reader as UsbManager lists it: one interface with an interrupt IN and OUT endpoint. */
    private static UsbDevice device(int productId) {
        UsbInterface hid = new UsbInterface(0, 0, "HID", 3, 0, 0);
        hid.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, 3, 64, 1), new UsbEndpoint(0x01, 3, 64, 1)});
        UsbConfiguration configuration = new UsbConfiguration(1, "reader", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{hid});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 2765, productId, 0, 0, 0, "reader", "card reader",
                "1.00", new UsbConfiguration[]{configuration}, "0001", false, false, false, false, false)
                .build(new IUsbSerialReader.Default() {
                    @Override
                    public String getSerial(String packageName) {
                        return "0001";
                    }
                });
    }

    /** The system USB service with this reader attached and permitted. */
    public UsbManager host(Context context) {
        return new Host(context, device, this);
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

    @Override
    public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        if (closed) {
            return -1;
        }
        if (endpoint.getDirection() == 0) {
            received(buffer, offset, length);
            return length;
        }
        byte[] packet = take(in, timeout);
        if (packet == null) {
            return -1;
        }
        int n = Math.min(length, packet.length);
        System.arraycopy(packet, 0, buffer, offset, n);
        return n;
    }

    @Override
    public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    /** One OUT packet: a marker byte, then message bytes; a whole frame is handed to the reader. */
    private void received(byte[] packet, int offset, int length) {
        if (length < 2) {
            return;
        }
        int marker = packet[offset];
        if (marker == 1 || marker == 2) {
            message.reset();
        }
        message.write(packet, offset + 1, length - 1);
        if (marker == 2 || marker == 3) {
            return;
        }
        byte[] m = message.toByteArray();
        message.reset();
        // the report byte, then the frame; the rest of the last packet is padding
        int frameLength = FramedReader.frameLength(m, 1, m.length - 1);
        if (m[0] != 1 || frameLength < 0 || frameLength > m.length - 1) {
            send(FramedReader.reply(m.length > 11 ? m[11] : 0, 2, new byte[0]));
            return;
        }
        byte[] frame = new byte[frameLength];
        System.arraycopy(m, 1, frame, 0, frameLength);
        byte[] reply = reader.handle(frame);
        if (reply != null) {
            send(reply);
        }
    }

    /** Queues a frame in 64-byte IN packets. */
    @Override
    public void send(byte[] frame) {
        synchronized (in) {
            int count = (frame.length + 62) / 63;
            for (int p = 0; p < count; p++) {
                byte[] packet = new byte[64];
                packet[0] = (byte) (count == 1 ? 1 : p == 0 ? 2 : p == count - 1 ? 4 : 3);
                int off = p * 63;
                System.arraycopy(frame, off, packet, 1, Math.min(63, frame.length - off));
                in.add(packet);
            }
            in.notifyAll();
        }
    }

    /** The system USB service with the reader attached; permission is granted. */
    public static final class Host extends UsbManager {
        private final UsbDevice device;
        private final UsbDeviceConnection connection;

        public Host(Context context, UsbDevice device, UsbDeviceConnection connection) {
            super(context, null);
            this.device = device;
            this.connection = connection;
        }

        @Override
        public HashMap<String, UsbDevice> getDeviceList() {
            HashMap<String, UsbDevice> devices = new HashMap<>();
            devices.put(device.getDeviceName(), device);
            return devices;
        }

        @Override
        public boolean hasPermission(UsbDevice usbDevice) {
            return true;
        }

        @Override
        public UsbDeviceConnection openDevice(UsbDevice usbDevice) {
            return usbDevice == device ? connection : null;
        }
    }

    /** The next packet the reader sends, waiting up to timeout ms; null when none comes. */
    static byte[] take(ArrayDeque<byte[]> in, int timeout) {
        synchronized (in) {
            long end = System.currentTimeMillis() + timeout;
            while (in.isEmpty()) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                try {
                    in.wait(left);
                } catch (InterruptedException e) {
                    return null;
                }
            }
            return in.poll();
        }
    }
}
