/*
 * Drives a card reader over Android USB host transfers. openDevice finds the device with the fixed
 * vendor id and the given product id, claims its last interface and picks its IN and OUT
 * endpoints; connect wraps it. transceive sends a request through sendCommand, or as 8-byte
 * control transfers in modes 26 and 27, then polls receiveFrame or readRaw until a reply arrives
 * or CardDataUtils.defaultTimeout seconds pass. The global CardDataUtils.mode chooses the packet
 * framing on both the send and the receive side. The shared flags closed, busy and transferring
 * are checked or set around each transfer, so one exchange is expected at a time.
 */
package usb.reader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;

import androidx.compose.foundation.text.g0_2;

import com.bbpos.bbdevice.s0_2;

import java.util.Arrays;

import app.emv.CardDataUtils;
import app.emv.EmvTerminal;
import app.emv.ReaderCommandHandler;
import app.audio.AudioLock;

/**
 * All connection and exchange state sits in public mutable fields that the methods read and write
 * directly, so callers must not run two exchanges at once on one instance.
 */
public final class UsbReaderDriver {

    public static boolean cancelled;
    public PendingIntent permissionIntent;
    /**
     * cancel sets finished on this thread, if one is set.
     */
    public UsbReaderThread worker;
    /**
     * Started by transceive in modes 26 and 27; while it is still alive, a new request in those
     * modes returns null.
     */
    public s0_2 commandThread;
    public UsbManager usbManager = null;
    /**
     * Set by openDevice to the first matching device, or left null when none matches.
     */
    public UsbDevice usbDevice = null;
    /**
     * The device's last interface, claimed with force by openDevice.
     */
    public UsbInterface interfaceState = null;
    public UsbDeviceConnection usbDConnection = null;
    /**
     * Both endpoints are chosen by openDevice among endpoints of type 3; the IN one is required,
     * the OUT one may stay null.
     */
    public UsbEndpoint endpoint_bulkIn = null;
    public UsbEndpoint endpoint_bulkOut = null;
    public Context context = null;
    public ReaderCommandHandler listener = null;
    public g0_2 host = null;
    public IntentFilter intentFilter = null;
    /**
     * Set true before the mode 26/27 reply wait starts, and cleared once a reply is handled or
     * refused; sendData and transceive refuse to start while it is true.
     */
    public boolean busy = false;
    /**
     * True only for the length of each bulkTransfer call.
     */
    public boolean transferring = false;
    /**
     * Checked before every transfer so read and send loops stop early; openDevice clears it after
     * a successful open.
     */
    public boolean closed = false;
    public int status = 0;
    public UsbReaderThread pollThread = null;
    /**
     * Command id of the last mode 26/27 request; id 6 gets a 1000 ms pause after sending instead
     * of 500 ms.
     */
    public int lastCmd = -1;
    /**
     * This and the next three fields are reset before the mode 26/27 reply wait, and replyData is
     * copied out once busy clears.
     */
    public int replyDataLength = 0;
    public String responseText = "";
    public byte[] replyChunk = null;
    public byte[] replyData = null;
    public boolean receiverRegistered;
    public final UsbPermissionReceiver handler;
    public final UsbDetachReceiver timer;
    /**
     * Fixed at 2765 in the constructor and matched together with product in openDevice.
     */
    public final int vendorId;
    public final int product;
    public byte[] readBuffer;
    public final byte[] shortBuffer;
    /**
     * 4096-byte staging area for receiveFrame and readRaw, zeroed at the start of each call; it
     * holds 64 packets of 64 bytes.
     */
    public byte[] responseBuffer;
    public final int interval;
    /** Unanswered polls of the current command, and the limit (about 200 ms each). */
    public int retries;
    public int timeout = 150;

    /**
     * Stores the context, listener and host and allocates the fixed buffers; the USB manager
     * fetched here is fetched again in openDevice if it is null.
     */
    public UsbReaderDriver(Context context, ReaderCommandHandler listener, g0_2 host, int product) {
        new PollTask(this);
        this.receiverRegistered = false;
        this.handler = new UsbPermissionReceiver(this, new g0_2(0, this));
        this.timer = new UsbDetachReceiver(this);
        this.context = context;
        this.vendorId = 2765;
        this.product = product;
        this.listener = listener;
        this.host = host;
        this.readBuffer = new byte[4096];
        this.shortBuffer = new byte[8];
        this.responseBuffer = new byte[4096];
        this.interval = 200;
        this.usbManager = (UsbManager) context.getSystemService("usb");
        new Handler(context.getMainLooper());
    }

    /**
     * Returns null unless the first byte is 6 or 21, and returns just that byte when byte 1 is not
     * 2. Otherwise it strips trailing zeros and finds the last byte equal to 3; when the XOR check
     * byte after it matches, it returns the frame through that check byte. Example
     * {6,2,A,B,3,L,9,0}: the zero is dropped, the 3 is at index 4, {2,A,B,3} is XORed and compared
     * with L, and on a match the first 6 bytes come back. data must not be empty, since data[0] is
     * read first.
     */
    public static byte[] unwrapFrame(UsbReaderDriver reader, byte[] data) {
        int i = 1;
        if (data[0] == 6 || data[0] == 21) {
            byte[] trimmedData = null;
            if (data.length > 1 && (data[0] == 6 || data[0] == 21) && data[1] != 2) {
                trimmedData = new byte[1];
                trimmedData[0] = data[0];
                return trimmedData;
            }
            // Leaves i at the last nonzero index, or -1 when every byte is zero.
            for (i = data.length - 1; i >= 0 && data[i] == 0; i--) {}
            int trimmedLength = i + 1;
            byte[] trimmedData2 = new byte[trimmedLength];
            System.arraycopy(data, 0, trimmedData2, 0, trimmedLength);
            // Walks back to the last byte equal to 3, the end marker.
            while (i >= 0 && data[i] != 3) {
                i--;
            }
            // No end marker, or one only at index 0: nothing can be checked, so the trimmed bytes
            // are returned as they are.
            if (i < 1) {
                return trimmedData2;
            }
            // A check byte that itself equals 3 shows up as a second 3; stepping back makes the
            // first one the marker and the second the check byte, as in {6,2,A,3,3}.
            if (data[i - 1] == 3) {
                i--;
            }
            if (trimmedData2[0] == 6 || trimmedData2[0] == 21) {
                if (trimmedData2[1] == 2 && i > 2) {
                    int frameLength = i;
                    trimmedData = new byte[i];
                    System.arraycopy(trimmedData2, 1, trimmedData, 0, i);
                    // XOR of every byte from the 2 at index 1 through the end marker.
                    byte lrc = 0;
                    for (int j = 0; j < frameLength; j++) {
                        lrc ^= trimmedData[j];
                    }
                    // The check byte must exist past the marker; on a mismatch or when it is
                    // absent the trimmed array is returned.
                    if (i + 1 < trimmedLength && lrc == trimmedData2[i + 1]) {
                        byte[] resultData = new byte[i + 2];
                        System.arraycopy(trimmedData2, 0, resultData, 0, i + 2);
                        return resultData;
                    }
                    return trimmedData2;
                }
                return trimmedData2;
            }
            return trimmedData2;
        }
        return null;
    }

    /**
     * Refuses when there is no connection or an exchange is marked busy, and clears busy in that
     * case; otherwise it sends with 10 ms pauses before and after.
     */
    public final void sendData(byte[] bArr) {
        if (this.usbDConnection == null || this.busy) {
            synchronized (AudioLock.class) {
            }
            this.busy = false;
            return;
        }
        try {
            Thread.sleep(10L);
        } catch (InterruptedException ex2) {
            ex2.printStackTrace();
        }
        this.sendCommand(bArr.length, bArr);
        try {
            Thread.sleep(10L);
        } catch (InterruptedException ex3) {
            ex3.printStackTrace();
        }
    }

    /**
     * Reads one response made of 64-byte USB packets. The first byte of each packet is a header,
     * so at most 63 payload bytes are taken from each. Returns the expected frame length, or 0 on
     * no connection, close, a follow-up packet that does not arrive, or a length that would
     * overrun responseData.
     */
    public final int readPacket(byte[] responseData) {
        UsbDeviceConnection connection = this.usbDConnection;
        int dataLength = 0;
        if (connection == null) {
            return 0;
        }
        byte[] tempBuffer = new byte[64];
        if (this.closed) {
            return 0;
        }
        this.transferring = true;
        int bytesReceived = connection.bulkTransfer(this.endpoint_bulkIn, tempBuffer, 64, 300);
        this.transferring = false;
        if (bytesReceived > 0) {
            // The listed modes use a 16-byte frame header with a big-endian length at packet bytes
            // 13 and 14; the others use a little-endian length at bytes 2 and 3 plus 6 framing
            // bytes.
            int mode = CardDataUtils.mode;
            if (mode != 9 && mode != 15 && mode != 16 && mode != 17 && mode != 18 && mode != 20 && mode != 22 && mode != 23 && mode != 25) {
                // Example: bytes 2 and 3 of 0x10 and 0x00 give 16 + 6 = 22 expected bytes.
                dataLength = ((tempBuffer[2] & 255) | ((tempBuffer[3] & 255) << 8)) + 6;
                int fillLength;
                // A first byte of -65 marks a full packet with more to follow, so all 63 payload
                // bytes are taken.
                if (tempBuffer[0] == (byte) -65) {
                    System.arraycopy(tempBuffer, 1, responseData, 0, 63);
                    fillLength = 63;
                } else {
                    // Any other first byte means the whole frame is in this packet, so it must fit
                    // in its 63 payload bytes.
                    fillLength = dataLength;
                    if (fillLength > responseData.length || fillLength > tempBuffer.length - 1) {
                        return 0;
                    }
                    System.arraycopy(tempBuffer, 1, responseData, 0, dataLength);
                }
                // Reads further packets until the expected length is filled; a packet that fails
                // or times out ends the read with 0.
                while (fillLength < dataLength) {
                    if (this.closed) {
                        return 0;
                    }
                    this.transferring = true;
                    int packetReceived = this.usbDConnection.bulkTransfer(this.endpoint_bulkIn, tempBuffer, 64, 300);
                    this.transferring = false;
                    if (packetReceived <= 0) {
                        return 0;
                    }
                    if (tempBuffer[0] == (byte) -65) {
                        int totalReceived = fillLength + 63;
                        if (totalReceived > responseData.length) {
                            return 0;
                        }
                        System.arraycopy(tempBuffer, 1, responseData, fillLength, 63);
                        fillLength = totalReceived;
                    } else if (dataLength <= responseData.length && dataLength - fillLength <= tempBuffer.length - 1) {
                        System.arraycopy(tempBuffer, 1, responseData, fillLength, dataLength - fillLength);
                        fillLength = dataLength;
                    } else {
                        return 0;
                    }
                }
            } else {
                // Example: bytes 13 and 14 of 0x00 and 0x64 give 100 + 16 = 116; 63 bytes come
                // from the first packet and 53 from the next.
                dataLength = (((tempBuffer[13] & 255) << 8) | (tempBuffer[14] & 255)) + 16;
                if (dataLength > 63) {
                    System.arraycopy(tempBuffer, 1, responseData, 0, 63);
                    int fillLength = 63;
                    while (true) {
                        int remaining = dataLength - fillLength;
                        // The last packet needs only the remaining bytes, so the copy stops there.
                        if (remaining <= 63) {
                            if (this.closed) {
                                return 0;
                            }
                            this.transferring = true;
                            int packetReceived = this.usbDConnection.bulkTransfer(this.endpoint_bulkIn, tempBuffer, 64, 300);
                            this.transferring = false;
                            if (packetReceived <= 0 || dataLength > responseData.length) {
                                return 0;
                            }
                            System.arraycopy(tempBuffer, 1, responseData, fillLength, remaining);
                            break;
                        }
                        if (this.closed) {
                            return 0;
                        }
                        this.transferring = true;
                        int packetReceived = this.usbDConnection.bulkTransfer(this.endpoint_bulkIn, tempBuffer, 64, 300);
                        this.transferring = false;
                        int totalReceived = fillLength + 63;
                        if (packetReceived <= 0 || totalReceived > responseData.length) {
                            return 0;
                        }
                        System.arraycopy(tempBuffer, 1, responseData, fillLength, 63);
                        fillLength = totalReceived;
                    }
                } else {
                    // The frame fits in the first packet's 63 payload bytes.
                    if (dataLength > responseData.length) {
                        return 0;
                    }
                    System.arraycopy(tempBuffer, 1, responseData, 0, dataLength);
                }
            }
        }
        return dataLength;
    }

    /**
     * Marks the worker finished and clears busy; the USB connection stays open.
     */
    public final void cancel() {
        synchronized (AudioLock.class) {
        }
        if (this.worker != null) {
            this.worker.finished = true;
        }
        this.busy = false;
    }

    /**
     * Takes the first device matching both ids; without permission the device is handed to
     * handler.d and opening goes on, so a refused open ends in the SecurityException branch and
     * false. Returns true only once a connection is open and an IN endpoint is found.
     */
    public final boolean openDevice(g0_2 handler) {
        if (this.usbManager == null) {
            this.usbManager = (UsbManager) this.context.getSystemService("usb");
        }
        // Cleared first so a failed search returns false instead of reusing an earlier device.
        this.usbDevice = null;

        for (UsbDevice device : this.usbManager.getDeviceList().values()) {
            if (device.getVendorId() == this.vendorId && device.getProductId() == this.product) {
                if (!this.usbManager.hasPermission(device)) {
                    handler.d(device);
                }

                this.usbDevice = device;
                break;
            }
        }

        if (this.usbDevice == null) {
            return false;
        }

        this.interfaceState = this.usbDevice.getInterface(this.usbDevice.getInterfaceCount() - 1);
        try {
            this.usbDConnection = this.usbManager.openDevice(this.usbDevice);
        } catch (SecurityException e) {
            this.usbDConnection = null;
            return false;
        }

        if (this.usbDConnection == null) {
            return false;
        }
        // Forced claim, so the interface is taken even if a kernel driver holds it.
        this.usbDConnection.claimInterface(this.interfaceState, true);

        int i;
        for (i = 0; i < this.interfaceState.getEndpointCount(); ++i) {
            // Type 3 is UsbConstants.USB_ENDPOINT_XFER_INT; direction 128 is USB_DIR_IN and 0 is
            // USB_DIR_OUT.
            if (this.interfaceState.getEndpoint(i).getType() == 3) {
                if (this.interfaceState.getEndpoint(i).getDirection() == 128) {
                    this.endpoint_bulkIn = this.interfaceState.getEndpoint(i);
                } else if (this.interfaceState.getEndpoint(i).getDirection() == 0) {
                    this.endpoint_bulkOut = this.interfaceState.getEndpoint(i);
                }
            }
        }

        if (this.endpoint_bulkIn == null) {
            return false;
        }

        // Clearing closed lets the transfer loops run again after an earlier close.
        this.closed = false;
        return true;
    }

    /**
     * Returns the result of openDevice; on failure it takes the driver of the host's
     * ReaderController and, if that is set, starts a UsbReaderThread on it.
     */
    public final boolean connect() {
        if (this.openDevice(new g0_2(1, this))) {
            synchronized (AudioLock.class) {
            }
            return true;
        }

        synchronized (AudioLock.class) {
        }
        UsbReaderDriver reader = ((ReaderController) this.host.b).driver;
        if (reader != null) {
            synchronized (AudioLock.class) {
            }
            new UsbReaderThread(reader, (org.bouncycastle.jcajce.provider.symmetric.a_2) null).start();
        }

        return false;
    }

    /**
     * 读取USB数据包
     */
    public final int receiveFrame(byte[] responseData) {
        if (usbDConnection == null) {
            return 0;
        }
        // Zeroing first keeps bytes of an earlier, longer reply from being parsed as part of this
        // one.
        Arrays.fill(responseBuffer, (byte) 0);
        int pos = 0;
        int result = 0;
        byte[] tempBuffer = new byte[64];
        int mode = CardDataUtils.mode;
        int totalLength = 0, packetCount = 0, retCode = 0;
        int index = 0;
        int packet = 2;

        // Reads whole 64-byte packets into the staging buffer; a shorter read is ignored, and only
        // -1, a full buffer or the length check ends the loop.
        if (mode == 9 || mode == 15 || mode == 16 || mode == 17 || mode == 18 || mode == 20 || mode == 22 || mode == 23 || mode == 25) {
            while (retCode != -1) {
                if (closed) {
                    return 0;
                }
                transferring = true;
                retCode = usbDConnection.bulkTransfer(endpoint_bulkIn, tempBuffer, 64, 300);
                transferring = false;
                //接收数据处理
                if (retCode == 64) {
                    //需要限制导致溢出的异常数据进入
                    if (index + 64 > responseBuffer.length) {
                        break;
                    }
                    //组帧，index偏移量
                    System.arraycopy(tempBuffer, 0, responseBuffer, index, 64);
                    //计算数据长度
                    if (index == 0) {
                        totalLength = (responseBuffer[13] & 255) << 8 | responseBuffer[14] & 255;
                    }
                    index += 64;
                    ++packetCount;
                    // The frame needs payload + 16 bytes plus one header byte per packet. Example:
                    // payload 100 needs 116; after one packet 117 > 64 so reading goes on, after
                    // two 118 <= 128 so it stops.
                    if (totalLength + 16 + packetCount <= index) {
                        break;
                    }
                }
            }
            // Drops the header byte of each packet and joins 63 payload bytes per packet into a
            // frame of payload + 16 bytes.
            if (CardDataUtils.initialized) {
                int payloadLength = (responseBuffer[13] & 255) << 8 | responseBuffer[14] & 255;
                int frameLength = packetCount > 0 ? payloadLength + 14 + 2 : 0;
                for (int i = 0; i < packetCount; ++i) {
                    // A single all-zero packet yields 0, since result is still 0 here.
                    if (packetCount == 1) {
                        boolean emptyMsg = true;
                        for (int k = 0; k < 64; ++k) {
                            if (responseBuffer[k] != 0) {
                                emptyMsg = false;
                            }
                        }
                        if (emptyMsg) {
                            return result;
                        }
                    }
                    if (i == packetCount - 1) {
                        // Example: frame 116 over two packets leaves 116 - 63 = 53 bytes for the
                        // last one.
                        int lastLength = frameLength - i * 63;
                        if (frameLength > 4096 || frameLength > responseData.length || lastLength < 0
                                || i * 64 + 1 + lastLength > responseBuffer.length) {
                            return 0;
                        }
                        System.arraycopy(responseBuffer, i * 64 + 1, responseData, i * 63, lastLength);
                    } else {
                        //去除分隔符后得到有效数据长度
                        System.arraycopy(responseBuffer, i * 64 + 1, responseData, i * 63, 63);
                    }
                }
                result = frameLength;
            } else if (packetCount == 1) {
                System.arraycopy(responseBuffer, 1, responseData, 0, 16);
                result = 16;
            } else if (packetCount > 1) {
                int payloadLength = (responseBuffer[13] & 255) << 8 | responseBuffer[14] & 255;
                result = payloadLength + 16;
                if (result > responseData.length) {
                    return 0;
                }
                System.arraycopy(responseBuffer, 1, responseData, 0, 14);
                int remaining = payloadLength + 2;
                //0x44
                if (responseBuffer[74] == 68) {
                    if (remaining <= 53) {
                        System.arraycopy(responseBuffer, 75, responseData, 14, remaining);
                        return result;
                    }
                    // The first 53 bytes fill responseData up to offset 67 (14 + 53); later
                    // packets start at packet 2 and give 63 bytes each.
                    System.arraycopy(responseBuffer, 75, responseData, 14, 53);
                    remaining -= 53;
                    int destOffset = 67;
                    for (; packet < packetCount; ++packet) {
                        if (63 - remaining >= 0) {
                            System.arraycopy(responseBuffer, packet * 64 + 1, responseData, destOffset, remaining);
                            break;
                        }
                        System.arraycopy(responseBuffer, packet * 64 + 1, responseData, destOffset, 63);
                        remaining -= 63;
                        destOffset += 63;
                    }
                }
            }
        } else if (mode != 13 && mode != 7) {
            if (closed) {
                return 0;
            }
            transferring = true;
            int received = usbDConnection.bulkTransfer(endpoint_bulkIn, responseBuffer, 1024, 2300);
            transferring = false;
            if (received > 0 && responseBuffer[1] == 2) {
                int frameLength = responseBuffer[0] & 255;
                totalLength = (responseBuffer[3] & 255) * 256 + (responseBuffer[2] & 255) + 6;
                // A single-packet frame copies frameLength + 1 bytes from byte 1, so responseData
                // must hold one byte more than the frame.
                if (frameLength == totalLength && frameLength < 64) {
                    //获取组合后的包数据
                    for (; pos < frameLength + 1; ++pos) {
                        responseData[pos] = responseBuffer[pos + 1];
                    }
                    return frameLength;
                }
                // 191 is -65 read as unsigned, the more-follows marker. The loop skips every byte
                // at a multiple of 64, each packet's header, and copies what remains of the first
                // 1024 bytes, which is 1008 bytes whatever totalLength is.
                if (frameLength == 191 && totalLength <= responseData.length) {
                    for (int skip = 0; pos + skip < 1024; ++pos) {
                        if ((pos + skip) % 64 == 0) {
                            ++skip;
                        }
                        responseData[pos] = responseBuffer[pos + skip];
                    }
                    return totalLength;
                }
            }
            return 0;
        } else {
            while (retCode != -1) {
                Arrays.fill(tempBuffer, (byte) 0);
                if (closed) {
                    return 0;
                }
                transferring = true;
                retCode = usbDConnection.bulkTransfer(endpoint_bulkIn, tempBuffer, 64, 1000);
                transferring = false;
                synchronized (AudioLock.class) {
                }
                if (retCode == 64) {
                    if (index + 64 > responseBuffer.length) {
                        break;
                    }
                    System.arraycopy(tempBuffer, 0, responseBuffer, index, 64);
                    if (index == 0 && responseBuffer[1] == 2) {
                        totalLength = (responseBuffer[3] & 255) * 256 + (responseBuffer[2] & 255);
                    }

                    index += 64;
                    ++packetCount;
                    // Here totalLength lacks the 6 framing bytes, so they are added with one
                    // header byte per packet.
                    if (totalLength + 6 + packetCount <= index) {
                        break;
                    }
                }
            }

            if (index > 0) {
                // A reply with 2 at byte 1 is handled as in the single-read branch, except that
                // the long copy stops at totalLength or at the bytes actually received.
                if (responseBuffer[1] == 2) {
                    int frameLength = responseBuffer[0] & 255;
                    totalLength = (responseBuffer[3] & 255) * 256 + (responseBuffer[2] & 255) + 6;
                    if (frameLength == totalLength && frameLength < 64) {
                        for (; pos < frameLength + 1; ++pos) {
                            responseData[pos] = responseBuffer[pos + 1];
                        }

                        return frameLength;
                    }

                    if (frameLength != 191 || totalLength > responseData.length) {
                        return 0;
                    }

                    for (int skip = 0; pos < totalLength && pos + skip < index; ++pos) {
                        if ((pos + skip) % 64 == 0) {
                            ++skip;
                        }

                        responseData[pos] = responseBuffer[pos + skip];
                    }

                    return totalLength;
                }

                // Without that marker, packets headed by -65 give 63 bytes each, and the first
                // packet with another header takes that header as its byte count. Example: one -65
                // packet, then a header of 10, gives 63 + 10 = 73 bytes.
                int copied = 0;
                for (; pos < responseBuffer.length && copied + 63 <= responseData.length
                        && responseBuffer[pos] == -65; pos += 64) {
                    System.arraycopy(responseBuffer, pos + 1, responseData, copied, 63);
                    copied += 63;
                }
                if (pos >= responseBuffer.length) {
                    return 0;
                }
                int tailLength = responseBuffer[pos];
                // A negative header other than -65, which the loop above has consumed, is
                // rejected.
                if (tailLength < 0 || pos + 1 + tailLength > responseBuffer.length
                        || copied + tailLength > responseData.length) {
                    return 0;
                }
                System.arraycopy(responseBuffer, pos + 1, responseData, copied, tailLength);
                return copied + tailLength;
            }
            return 0;
        }
        return result;
    }

    /**
     * Reads until a transfer returns -1, taking the 63 bytes after the header of each full packet,
     * then drops trailing zero bytes; a payload that truly ends in 0 loses those bytes.
     */
    public final int readRaw(byte[] responseData) {
        if (this.usbDConnection == null) {
            return 0;
        } else {
            int responseLength = 0;
            Arrays.fill(this.responseBuffer, (byte) 0);
            byte[] buffer = new byte[64];
            int index = 0;
            int bytesRead = 0;

            while (index != -1) {
                if (this.closed) {
                    return 0;
                }

                this.transferring = true;
                index = this.usbDConnection.bulkTransfer(this.endpoint_bulkIn, buffer, 64, 300);
                this.transferring = false;
                if (index == 64) {
                    if (bytesRead + 63 > responseData.length) {
                        return 0;
                    }
                    System.arraycopy(buffer, 1, responseData, bytesRead, 63);
                    bytesRead += 63;
                } else {
                    if (index == -1) {
                        break;
                    }

                    // A short packet copies index bytes from offset 1 but advances by index - 1,
                    // its size without the header byte.
                    if (index != 0 && index > 0) {
                        if (bytesRead + index > responseData.length) {
                            return 0;
                        }
                        System.arraycopy(buffer, 1, responseData, bytesRead, index);
                        bytesRead += index - 1;
                    }
                }
            }

            // 去掉末尾的0字节
            while (true) {
                // Walks back over zero bytes and returns the count through the last nonzero one,
                // or 0 when all are zero.
                --bytesRead;
                if (bytesRead < 0 || responseData[bytesRead] != 0) {
                    responseLength = bytesRead + 1;
                    return responseLength;
                }
            }
        }
    }

    /**
     * Sends data, then waits for a reply whose framing depends on CardDataUtils.mode. It returns a
     * copy of the reply, null on refusal, cancel or no reply, or a fixed short array on timeout in
     * the cases below.
     */
    public final byte[] transceive(int commandId, byte[] data) {
        // A request while another is busy is refused, and busy is cleared.
        if (this.usbDConnection == null || this.busy) {
            synchronized (AudioLock.class) {
            }
            this.busy = false;
            return null;
        }

        try {
            Thread.sleep(0L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // Receives the reply; its 4096 bytes match the staging buffer.
        byte[] buffer = new byte[4096];
        if (data != null) {
            int mode = CardDataUtils.mode;
            // Modes 26 and 27 send with control transfers further down instead.
            if (mode != 26 && mode != 27) {
                //调用sendCommand方法发送数据
                this.sendCommand(data.length, data);
            }
        }

        long startTime = System.currentTimeMillis();
        int mode = CardDataUtils.mode;
        int length;
        if (mode != 9 && mode != 15 && mode != 16 && mode != 17 && mode != 18 && mode != 20 && mode != 22 && mode != 23 && mode != 25) {
            if (mode == 26 || mode == 27) {
                if (this.usbDConnection == null) {
                    synchronized (AudioLock.class) {
                    }
                    return null;
                }
                if (this.commandThread != null && this.commandThread.isAlive()) {
                    synchronized (AudioLock.class) {
                    }
                    return null;
                }
                this.lastCmd = commandId;
                int chunkCount;
                // data must not be null here. It is split into 8-byte chunks: for 20 bytes,
                // chunkCount is 20 / 8 = 2 plus one for the remainder, so chunks of 8, 8 and 4 go
                // out.
                if (data.length > 8) {
                    chunkCount = data.length / 8;
                    if (data.length % 8 != 0) {
                        ++chunkCount;
                    }

                    for (int i = 0; i < chunkCount; ++i) {
                        byte[] dataChunk = new byte[8];
                        int chunkLength = i == chunkCount - 1 ? data.length - i * 8 : 8;
                        System.arraycopy(data, i * 8, dataChunk, 0, chunkLength);
                        //将消息内容发送到USB设备
                        this.usbDConnection.controlTransfer(33, 9, 768, 0, dataChunk, chunkLength, 0);
                    }
                } else {
                    this.usbDConnection.controlTransfer(33, 9, 768, 0, data, data.length, 0);
                }

                // Pause after sending so the device can prepare its reply before the reader
                // starts.
                if (this.lastCmd == 6) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        Thread.sleep(500L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }

                // Reply fields are reset before start so an earlier reply is not returned; the
                // loop below has no time limit of its own and ends only when busy becomes false.
                s0_2 thread = this.commandThread = new s0_2(this);
                this.busy = true;
                this.responseText = "";
                this.replyDataLength = 0;
                this.replyChunk = null;
                thread.start();

                // 等待读取线程结束
                while (this.busy) {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException ex) {
                    }
                }

                byte[] reply = this.replyData;
                byte[] resultData;
                // An empty or missing reply gives null.
                if (reply != null && reply.length > 0) {
                    resultData = new byte[reply.length];
                    System.arraycopy(reply, 0, resultData, 0, reply.length);
                } else {
                    resultData = null;
                }

                return resultData;
            }

            // Polls receiveFrame every 100 ms until it returns bytes or defaultTimeout seconds,
            // scaled to milliseconds, have passed.
            long now = startTime;
            length = 0;
            double timeElapsed;
            while ((timeElapsed = (double) (now - startTime)) <= CardDataUtils.defaultTimeout * 1000.0) {
                //调用receiveFrame方法处理数据
                length = this.receiveFrame(buffer);
                if (length > 0) {
                    break;
                }

                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                now = System.currentTimeMillis();
            }

            // On timeout, modes 7 and 13 return the 3-byte array {21, -127, 0}; other modes fall
            // through with length 0 and get null.
            if (timeElapsed > CardDataUtils.defaultTimeout * 1000.0) {
                int mode2 = CardDataUtils.mode;
                if (mode2 == 7 || mode2 == 13) {
                    byte[] response = new byte[3];
                    response[0] = 21;
                    response[1] = -127;
                    return response;
                }
            }
        } else {
            // The listed modes poll every 50 ms and check EmvTerminal.cancelled each round, which
            // returns null and clears busy.
            try {
                Thread.sleep(0L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            long now = startTime;
            length = 0;
            double timeElapsed;
            while ((timeElapsed = (double) (now - startTime)) <= CardDataUtils.defaultTimeout * 1000.0) {
                if (EmvTerminal.cancelled) {
                    this.busy = false;
                    return null;
                }
                int readMode = CardDataUtils.mode;
                // Modes 16 and 17 read with readRaw when EmvTerminal.sleepWhileBusy is set, and
                // with receiveFrame otherwise.
                if (readMode == 16 || readMode == 17) {
                    if (!EmvTerminal.sleepWhileBusy) {
                        length = this.receiveFrame(buffer);
                    } else {
                        length = this.readRaw(buffer);
                    }
                } else {
                    length = this.receiveFrame(buffer);
                }

                if (length > 0) {
                    // In mode 23 a reply whose byte 10 differs from request byte 11 is treated as
                    // belonging to another command. It is skipped and the wait goes on. A request
                    // shorter than 12 bytes has no byte 11 to match, so any reply is taken.
                    if (CardDataUtils.mode == 23 && length > 12 && data != null && data.length > 11 && buffer[10] != data[11]) {
                        try {
                            Thread.sleep(50L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }

                        now = System.currentTimeMillis();
                        continue;
                    }
                    break;
                }

                try {
                    Thread.sleep(50L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }

                now = System.currentTimeMillis();
            }

            // A timeout here returns a single 0 byte, which callers can tell apart from the null
            // returned on cancel.
            if (timeElapsed > CardDataUtils.defaultTimeout * 1000.0) {
                byte[] response = new byte[1];
                response[0] = 0;
                return response;
            }
        }

        // The reply is trimmed to its length, busy is cleared, and it is passed to the listener's
        // dataInOutMonitor with true before being returned.
        if (length > 0) {
            byte[] responseData = new byte[length];
            System.arraycopy(buffer, 0, responseData, 0, length);
            this.busy = false;
            CardDataUtils.bytesToHex(responseData);
            synchronized (AudioLock.class) {
            }
            this.listener.reader.listener.dataInOutMonitor(responseData, true);
            return responseData;
        } else {
            synchronized (AudioLock.class) {
            }
            this.busy = false;
            return null;
        }
    }

    /**
     * Sends data framed by CardDataUtils.mode; a zero or negative length, no connection or closed
     * ends it without sending. Multi-packet sends get no retry.
     */
    public final void sendCommand(int length, byte[] data) {
        if (length <= 0) {
            return;
        }
        if (this.usbDConnection == null) {
            return;
        }
        int mode = CardDataUtils.mode;
        byte[] buffer;
        int i;
        // Mode 25 uses a type byte first: 1 for a lone packet, then 2, 3 and 4 for first, middle
        // and last. Example: 130 bytes make 3 packets of 63, 63 and 4 bytes typed 2, 3 and 4.
        if (mode == 25) {
            buffer = new byte[64];
            if (length > 63) {
                int packetCount = length / 63;
                if (length % 63 != 0) {
                    ++packetCount;
                }

                int packet = 0;
                int offset = 0;

                while (packet < packetCount) {
                    // Zeroing bytes 1 to 63 pads a short last packet with zeros.
                    for (i = 1; i < 64; ++i) {
                        buffer[i] = 0;
                    }

                    if (packet == 0) {
                        buffer[0] = 2;
                    } else if (packet == packetCount - 1) {
                        buffer[0] = 4;
                    } else {
                        buffer[0] = 3;
                    }

                    int chunkLength = length - offset;
                    if (chunkLength > 63) {
                        chunkLength = 63;
                    }

                    System.arraycopy(data, offset, buffer, 1, chunkLength);
                    offset += 63;
                    if (this.closed) {
                        return;
                    }

                    this.transferring = true;
                    this.usbDConnection.bulkTransfer(this.endpoint_bulkOut, buffer, 64, 2300);
                    this.transferring = false;
                    synchronized (AudioLock.class) {
                    }
                    ++packet;
                }
            } else {
                buffer[0] = 1;
                System.arraycopy(data, 0, buffer, 1, length);

                for (i = length + 1; i < 64; ++i) {
                    buffer[i] = 0;
                }

                // A lone packet is retried up to 10 times while bulkTransfer returns 0 or less.
                int attempts = 0;

                do {
                    ++attempts;
                    if (this.closed) {
                        return;
                    }

                    this.transferring = true;
                    i = this.usbDConnection.bulkTransfer(this.endpoint_bulkOut, buffer, 64, 2300);
                    this.transferring = false;
                    synchronized (AudioLock.class) {
                    }
                } while (i <= 0 && attempts < 10);
            }

            synchronized (AudioLock.class) {
            }
        } else {
            // One header byte per 63 data bytes. Example: 100 bytes give (99 / 63 + 1) + 100 =
            // 102; the header at 0 is -65 since more than 64 remain, and the one at 64 is 100 % 63
            // = 37.
            if (length >= 64) {
                //数据输出超过64，以byte64为单位分包，多余的单独分包
                int frameLength = ((length - 1) / 63 + 1) + length;
                buffer = new byte[frameLength];
                int headerCount = 0;

                for (i = 0; i < frameLength; ++i) {
                    if (i % 64 == 0) {
                        ++headerCount;
                        if (frameLength - i > 64) {
                            buffer[i] = -65;
                        } else if (frameLength - i < 64) {
                            buffer[i] = (byte) (length % 63);
                        } else {
                            // Exactly 64 bytes left means a full last packet, whose count 63
                            // length % 63 would give as 0.
                            buffer[i] = 63;
                        }
                    } else {
                        // headerCount header bytes have been placed so far, so data index i -
                        // headerCount lines up with frame index i.
                        buffer[i] = data[i - headerCount];
                    }
                }

                for (i = 0; i * 64 < frameLength; ++i) {
                    // Every slice goes out as 64 bytes; a short last slice is padded with zeros.
                    byte[] sendData = new byte[64];
                    if ((i + 1) * 64 > frameLength) {
                        System.arraycopy(buffer, i * 64, sendData, 0, frameLength - i * 64);
                    } else {
                        System.arraycopy(buffer, i * 64, sendData, 0, 64);
                    }
                    if (this.closed) {
                        return;
                    }
                    this.transferring = true;
                    //将消息内容发送到USB设备
                    this.usbDConnection.bulkTransfer(this.endpoint_bulkOut, sendData, 64, 2300);
                    this.transferring = false;

                    synchronized (AudioLock.class) {
                    }
                }
            } else if (mode != 9 && mode != 13
                    && mode != 7 && mode != 15
                    && mode != 16 && mode != 17 &&
                    mode != 18 && mode != 20 &&
                    mode != 22 && mode != 23 &&
                    mode != 25) {
                //不分包发送，数据长度+1
                buffer = new byte[length + 1];
                buffer[0] = (byte) length;
                System.arraycopy(data, 0, buffer, 1, length);

                if (this.closed) {
                    return;
                } else {
                    this.transferring = true;
                    this.usbDConnection.bulkTransfer(this.endpoint_bulkOut, buffer, length + 1, 2300);
                    this.transferring = false;
                    synchronized (AudioLock.class) {
                    }
                }
            } else {
                // Short frames in the listed modes and in modes 7 and 13 go out as a 64-byte
                // packet with a length byte first and zero padding, retried up to 10 times while
                // the transfer returns 0 or less.
                buffer = new byte[64];
                buffer[0] = (byte) length;
                System.arraycopy(data, 0, buffer, 1, length);

                for (i = length + 1; i < 64; ++i) {
                    buffer[i] = 0;
                }

                int attempts = 0;
                do {
                    ++attempts;
                    if (this.closed) {
                        return;
                    }

                    this.transferring = true;
                    i = this.usbDConnection.bulkTransfer(this.endpoint_bulkOut, buffer, 64, 2300);
                    this.transferring = false;
                    synchronized (AudioLock.class) {
                    }
                } while (i <= 0 && attempts < 10);
            }

            synchronized (AudioLock.class) {
            }
        }
    }
}
