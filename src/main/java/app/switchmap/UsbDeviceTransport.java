/*
 * Bridges a USB device and the controller's connection manager through in-memory pipes. connect
 * opens the device, claims the given interface, keeps its type-3 IN and OUT endpoints and sizes
 * packets from a descriptor read by control transfer. It then starts two UsbPollTask threads on
 * the first success and attaches a fresh pipe pair as the USB connection. onDataReceived buffers
 * incoming bytes, cuts out each complete frame and checks its checksum. It then splits the frame
 * into packetSize reports that sendPacket writes by control transfer or by a queued request on the
 * OUT endpoint, depending on getProtocolVersion.
 */
package app.switchmap;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import com.fentazo.auctions.controller.ActionReceiver;
import codec.Checksum;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Objects;

public final class UsbDeviceTransport {
    /**
     * These fields are static: deviceRevision and productId decide getProtocolVersion, and every
     * connect rewrites packetSize, so one instance's connection changes the value all instances
     * see.
     */
    public static int deviceRevision = 22352;
    public static int packetSize = 65;
    public static int productId = 1155;
    public int defaultPacketSize;
    public final ActionReceiver responseHandler;
    public byte[] ioBuffer;
    public UsbDeviceConnection connection;
    public boolean connected;
    public final Context context;
    public final BBDeviceController listener;
    /**
     * connectionLock serializes connect; controlLock is held around every control transfer, so
     * descriptor reads and report writes do not interleave.
     */
    public final Object connectionLock;
    public final Object controlLock;
    public UsbInterface usbInterface;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    public ByteArrayOutputStream rawBuffer;
    /**
     * Reused for the short final report of a frame when its length matches the previous one;
     * otherwise it is reallocated.
     */
    public byte[] pendingPacket;
    public PendingIntent permissionIntent;
    /**
     * Not set by the constructor; it must be assigned before connect, which calls openDevice on
     * it.
     */
    public UsbManager usbManager;
    public final Handler handler;
    public PipedOutputStream pipeOut;
    public PipedInputStream pipeIn;
    public PipedOutputStream loopbackOut;
    public PipedInputStream loopbackIn;
    public Thread readerThread;
    public final UsbPollTask readerTask;
    public Thread writerThread;
    public final UsbPollTask writerTask;
    public boolean readerRunning;

    public UsbDeviceTransport(Context context, BBDeviceController controller) {
        this.connectionLock = new Object();
        this.controlLock = new Object();
        this.readerThread = null;
        this.readerTask = new UsbPollTask(this, 0);
        this.writerThread = null;
        this.writerTask = new UsbPollTask(this, 1);
        this.readerRunning = true;
        this.connected = true;
        this.defaultPacketSize = 64;
        this.pendingPacket = null;
        this.handler = new Handler();
        this.responseHandler = new ActionReceiver(3, this);
        this.context = context;
        this.listener = controller;
    }

    /**
     * Scans interfaces in index order and returns the first one whose class code is 3; every other
     * class only falls through, and a device without one yields null.
     */
    public static UsbInterface findCommunicationInterface(UsbDevice device) {
        final int interfaceCount = device.getInterfaceCount();
        device.getDeviceId();

        for (int i = 0; i < interfaceCount; ++i) {
            UsbInterface iface = device.getInterface(i);
            int ifaceClass = iface.getInterfaceClass();
            if (ifaceClass == 3) {
                device.getDeviceId();
                return iface;
            } else if (ifaceClass == 255) {
                device.getDeviceId();
            } else if (ifaceClass == 254) {
                device.getDeviceId();
            } else if (ifaceClass == 1) {
                device.getDeviceId();
            } else if (ifaceClass == 10) {
                device.getDeviceId();
            } else if (ifaceClass == 2) {
                device.getDeviceId();
            } else if (ifaceClass == 13) {
                device.getDeviceId();
            } else if (ifaceClass == 11) {
                device.getDeviceId();
            } else if (ifaceClass == 9) {
                device.getDeviceId();
            } else if (ifaceClass == 8) {
                device.getDeviceId();
            } else if (ifaceClass == 239) {
                device.getDeviceId();
            } else if (ifaceClass == 0) {
                device.getDeviceId();
            } else if (ifaceClass == 5) {
                device.getDeviceId();
            } else if (ifaceClass == 7) {
                device.getDeviceId();
            } else if (ifaceClass == 6) {
                device.getDeviceId();
            } else if (ifaceClass == 14) {
                device.getDeviceId();
            } else if (ifaceClass == 224) {
                device.getDeviceId();
            } else {
                device.getDeviceId();
            }
        }

        return null;
    }

    // These devices take their reports over control transfers instead of the interrupt endpoint.
    public static int getProtocolVersion() {
        // With the defaults, productId 1155 and deviceRevision 22352, neither pair matches, so the
        // version is 1 until these static fields change.
        return productId == 5538 && deviceRevision == 257 ? 2
                : (productId == 11369 && deviceRevision == 257 ? 2 : 1);
    }

    /**
     * The whole body runs under connectionLock; a null iface only tears down the previous
     * connection and leaves nothing open.
     */
    public final void connect(final UsbDevice device, final UsbInterface iface) {
        Objects.toString(device);
        Objects.toString(iface);
        synchronized (this.connectionLock) {
            // Any earlier connection is released and closed first, so a second connect replaces
            // the connection instead of stacking a new one on it.
            if (this.connection != null) {
                if (usbInterface != null) {
                    this.connection.releaseInterface(usbInterface);
                    usbInterface = null;
                }

                this.connection.close();
                this.connection = null;
                outEndpoint = null;
                inEndpoint = null;
            }

            if (iface != null) {
                UsbEndpoint out = null;
                UsbEndpoint in = null;
                int endpointCount = iface.getEndpointCount();
                device.getDeviceId();

                // Only endpoints of type 3 are kept: one with direction 128 becomes inEndpoint and
                // any other becomes outEndpoint, with the last match of each winning. Other
                // endpoint types are only inspected.
                for (int i = 0; i < endpointCount; ++i) {
                    UsbEndpoint endpoint = iface.getEndpoint(i);
                    if (endpoint.getType() == 2) {
                        device.getDeviceId();
                        endpoint.getEndpointNumber();
                    } else if (endpoint.getType() == 1) {
                        device.getDeviceId();
                        endpoint.getEndpointNumber();
                    } else if (endpoint.getType() == 0) {
                        device.getDeviceId();
                        endpoint.getEndpointNumber();
                    } else if (endpoint.getType() == 3) {
                        device.getDeviceId();
                        endpoint.getEndpointNumber();
                        if (endpoint.getDirection() == 128) {
                            in = endpoint;
                            device.getDeviceId();
                            endpoint.getEndpointNumber();
                            endpoint.toString();
                        } else {
                            out = endpoint;
                            device.getDeviceId();
                            endpoint.getEndpointNumber();
                            endpoint.toString();
                        }
                    }

                    if (endpoint.getDirection() == 128) {
                        device.getDeviceId();
                        endpoint.getEndpointNumber();
                    } else {
                        device.getDeviceId();
                        endpoint.getEndpointNumber();
                    }

                    device.getDeviceId();
                    endpoint.getEndpointNumber();
                    endpoint.getMaxPacketSize();
                }

                UsbDeviceConnection conn = this.usbManager.openDevice(device);
                if (conn != null) {
                    device.getDeviceId();
                    // Passing force true detaches a kernel driver if one is bound; if the claim
                    // fails, the connection is closed and the endpoint and interface fields stay
                    // null.
                    if (conn.claimInterface(iface, true)) {
                        device.getDeviceId();
                        this.connection = conn;
                        usbInterface = iface;
                        outEndpoint = out;
                        inEndpoint = in;
                        byte[] raw = conn.getRawDescriptors();
                        ByteLogger.dump(raw);
                        // 128 only sizes the buffer when there is no OUT endpoint; both branches
                        // below replace packetSize and reallocate ioBuffer.
                        packetSize = 128;
                        // Without an OUT interrupt endpoint, the buffer starts at packetSize.
                        int mtu = outEndpoint != null ? outEndpoint.getMaxPacketSize() : packetSize;
                        ioBuffer = new byte[mtu];
                        if (outEndpoint != null) {
                            outEndpoint.getMaxPacketSize();
                        }
                        if (getProtocolVersion() == 2) {
                            synchronized (this.controlLock) {
                                byte[] buffer = new byte[100];
                                this.connection.controlTransfer(129, 6, 8704, 0, buffer, 100, 0);
                                ByteLogger.dump(buffer);
                                // If byte 15 is 100, packetSize becomes 101; any value up to 64,
                                // such as 64, gives 129 instead.
                                int len = buffer[15] & 255;
                                if (len > 64) {
                                    packetSize = len + 1;
                                } else {
                                    packetSize = 129;
                                }
                            }

                            ioBuffer = new byte[packetSize];
                        } else {
                            synchronized (this.controlLock) {
                                byte[] descriptor = new byte[100];
                                this.connection.controlTransfer(129, 6, 8704, 0, descriptor, 100, 0);
                                ByteLogger.dump(descriptor);
                                // Byte 15 is read unsigned and one is added: 64 gives 65, 255
                                // gives 256, and 0 gives a one-byte packetSize.
                                packetSize = (descriptor[15] & 255) + 1;
                            }

                            ioBuffer = new byte[packetSize];
                        }

                        device.getDeviceId();
                        // The reader and writer threads start only on the first successful
                        // connect; later connects reuse the threads already running.
                        if (this.readerThread == null) {
                            this.readerThread = new Thread(this.readerTask);
                            this.readerThread.start();
                        }

                        // Each successful connect replaces rawBuffer and the pipes, so a partial
                        // frame buffered from an earlier connection is dropped.
                        this.rawBuffer = new ByteArrayOutputStream();
                        this.loopbackIn = new PipedInputStream();
                        this.loopbackOut = new PipedOutputStream();

                        try {
                            // The pipes are cross-connected: bytes written to loopbackOut come out
                            // of pipeIn, and bytes written to pipeOut come out of loopbackIn.
                            this.pipeIn = new PipedInputStream(this.loopbackOut);
                            this.pipeOut = new PipedOutputStream(this.loopbackIn);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (this.writerThread == null) {
                            this.writerThread = new Thread(this.writerTask);
                            this.writerThread.start();
                        }

                        // The connection manager receives pipeIn as its input stream and pipeOut
                        // as its output stream, with every other attach argument null for a USB
                        // link.
                        this.listener.connectionManager
                                .attach(ConnectionType.USB, null, null, null,
                                        null, null, null, null, null, this.pipeIn,
                                        this.pipeOut);
                    } else {
                        device.getDeviceId();
                        conn.close();
                    }
                } else {
                    device.getDeviceId();
                }
            }

        }
    }

    /**
     * Rebuilds one frame from partial chunks: 4 header bytes, then pktLen payload bytes (the
     * control byte and the body), then a checksum byte. With pktLen 10, at least 15 bytes must be
     * buffered.
     */
    public final void onDataReceived(byte[] data) {
        boolean processed = false;
        // rawBuffer keeps bytes across calls, so a frame split over several chunks is put together
        // here; rawBuffer is created in connect, so this method needs a prior successful connect.
        this.rawBuffer.write(data, 0, data.length);
        byte[] raw = this.rawBuffer.toByteArray();
        if (raw.length == 0) {
            return;
        }

        // With fewer than 5 bytes, or fewer than pktLen+5, everything stays buffered for the next
        // call.
        if (raw.length >= 5) {
            // Bytes 3-4 carry the big-endian body length (byte 2 is the control byte, counted
            // here with the body); a checksum byte follows the frame.
            int pktLen = ((raw[3] & 255) << 8 | (raw[4] & 255)) + 1;
            if (raw.length >= pktLen + 5) {
                int pktSize = pktLen + 4;
                byte[] pkt = new byte[pktSize];
                System.arraycopy(raw, 0, pkt, 0, pktLen + 4);
                ByteLogger.dump(pkt);
                this.rawBuffer.reset();
                // The bytes after the checksum are kept: with pktLen 10 and 20 bytes buffered,
                // bytes 15 to 19 remain for the next frame. The frame is removed even when its
                // checksum fails.
                this.rawBuffer.write(raw, pktSize + 1, raw.length - pktSize - 1);
                processed = true;
                // The checksum is computed over the pktLen+4 frame bytes and compared with the
                // byte right after them, raw[pktSize].
                if (Checksum.computeChecksum(pkt) == raw[pktSize]) {
                    Arrays.fill(this.ioBuffer, (byte) 0);
                    // The first report of a frame starts with 1, or with 3 for protocol version 2;
                    // later reports of the same frame fill from index 0 with no such byte.
                    this.ioBuffer[0] = 1;
                    if (getProtocolVersion() == 2) {
                        this.ioBuffer[0] = 3;
                    }

                    int writeIndex = 1;

                    // The loop copies the whole frame, zero-padding the first report when the
                    // frame is shorter than packetSize-1 bytes.
                    for (int i = 1; i < Math.max(packetSize, pktLen + 6); ++i) {
                        if (i - 1 < pktLen + 5 && i - 1 < raw.length) {
                            this.ioBuffer[writeIndex] = raw[i - 1];
                        } else {
                            this.ioBuffer[writeIndex] = 0;
                        }

                        ++writeIndex;
                        // A full buffer is sent at once and refilled from index 0; with pktLen 100
                        // and packetSize 65, the first report carries 64 frame bytes and the
                        // remaining 41 go out below as a shorter report.
                        if (writeIndex >= this.ioBuffer.length) {
                            this.sendPacket(this.ioBuffer);
                            Arrays.fill(this.ioBuffer, (byte) 0);
                            writeIndex = 0;
                        }
                    }

                    // A leftover partial report is sent at its exact length, not padded to
                    // packetSize.
                    if (writeIndex > 0) {
                        if (this.pendingPacket == null || this.pendingPacket.length != writeIndex) {
                            this.pendingPacket = new byte[writeIndex];
                        } else {
                            Arrays.fill(this.pendingPacket, (byte) 0);
                        }

                        System.arraycopy(this.ioBuffer, 0, this.pendingPacket, 0,
                                this.pendingPacket.length);
                        this.sendPacket(this.pendingPacket);
                    }
                } else {
                    // On a mismatch nothing is sent to the device; the controller is told through
                    // sendPlainText instead.
                    this.listener.sendPlainText("CRC error");
                }
            }
        }

        // The bytes left after a frame may already hold the next frame, so the method runs again
        // with an empty chunk; each pass removes one frame, so this ends once no complete frame
        // remains.
        if (processed && this.rawBuffer.size() > 0) {
            byte[] empty = new byte[0];
            this.onDataReceived(empty);
        }

    }

    /**
     * Version 2 writes the packet as a control transfer under controlLock; otherwise it is queued
     * on the OUT endpoint, and with no OUT endpoint nothing is sent.
     */
    public final void sendPacket(byte[] packet) {
        // Any exception, such as a packet longer than packetSize overflowing the ByteBuffer, is
        // caught here, so the caller never learns that a send failed.
        try {
            ByteLogger.dump(packet);
            if (getProtocolVersion() == 2) {
                synchronized (this.controlLock) {
                    this.connection.controlTransfer(33, 9, 768, 0, packet, packet.length, 0);
                }
            } else if (this.outEndpoint != null) {
                this.outEndpoint.getMaxPacketSize();
                ByteBuffer buf = ByteBuffer.allocate(packetSize);
                ReflectiveUsbRequest request = new ReflectiveUsbRequest();
                buf.put(packet);
                request.initialize(this.connection, this.outEndpoint);
                request.queue(buf, packet.length);
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }
}
