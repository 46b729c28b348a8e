/*
 * Runs one of two loops for a UsbDeviceTransport, chosen by mode. Mode 0 reads from the USB device
 * and writes frame bytes into owner.loopbackOut: with protocol version 2 it polls with control
 * transfers, otherwise it keeps one UsbRequest queued on inEndpoint and rebuilds frames across
 * packets. Any other mode drains owner.loopbackIn and hands each batch to owner.onDataReceived.
 * Each loop runs until its shared flag (readerRunning or connected) is cleared. When a reading
 * loop ends while connected is still set, it posts a ReaderStopTask to the transport's handler
 * after 100 ms.
 */
package app.switchmap;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbRequest;
import android.os.Handler;

import java.nio.ByteBuffer;

public final class UsbPollTask implements Runnable {

    public final UsbDeviceTransport owner;
    public final int mode;

    public UsbPollTask(UsbDeviceTransport owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // Mode 0 is the device reader; every other mode runs the loopback pump in the else branch.
        if(mode==0) {
            UsbDeviceTransport usbDeviceTransport = this.owner;
            int protocolVersion = UsbDeviceTransport.getProtocolVersion();
            Handler handler = usbDeviceTransport.handler;
            if (protocolVersion == 2) {
                usbDeviceTransport.readerRunning = true;
                int readLen = UsbDeviceTransport.packetSize;
                byte[] data = new byte[readLen];
                while (usbDeviceTransport.readerRunning) {
                    try {
                        UsbDeviceConnection connection = usbDeviceTransport.connection;
                        // A negative result means the transfer failed; readerRunning is cleared
                        // and continue ends the loop.
                        if (connection.controlTransfer(161, 0x01, 768, 0, data,
                                readLen, 0) < 0) {
                            usbDeviceTransport.readerRunning = false;
                            continue;
                        }
                        // A zero at byte 1 is treated as no data, and the loop sleeps 100 ms
                        // before polling again.
                        if (data[1] != 0) {
                            ByteLogger.logBytes(data);
                            // Body length from bytes 5-6 plus header, control byte, checksum
                            // and the two leading report bytes
                            int packetLen = (((data[5] & 0xFF) << 8) | (data[6] & 0xFF)) + 6 + 2;
                            // E.g. bytes 5-6 of 0x00 0x0A give 18; with readLen 64 this writes 16
                            // bytes from index 2, while a length of readLen or more is cut to
                            // readLen - 2.
                            if (packetLen < readLen) {
                                usbDeviceTransport.loopbackOut.write(data, 2, packetLen - 2);
                            } else {
                                usbDeviceTransport.loopbackOut.write(data, 2, readLen - 2);
                            }
                        } else {
                            try {
                                Thread.sleep(100L);
                            } catch (Exception ignored) {
                            }
                        }
                    } catch (Exception e) {
                        e.toString();
                        usbDeviceTransport.readerRunning = false;
                    }
                }
                // The stop task is posted only while connected is still set.
                if (usbDeviceTransport.connected) {
                    handler.postDelayed(new ReaderStopTask(this, 0), 100L);
                }
                return;
            }
            UsbEndpoint inEndpoint = usbDeviceTransport.inEndpoint;
            // Without an in endpoint the task returns before readerRunning is set and posts no
            // stop task.
            if (inEndpoint == null) {
                return;
            }
            // Counts down from packetSize by one packet length per received packet; frame state
            // resets once it reaches zero.
            int remaining = UsbDeviceTransport.packetSize;
            // The buffer is one max packet long, and buffer.array() below returns the whole array,
            // so data.length always equals defaultPacketSize.
            usbDeviceTransport.defaultPacketSize = inEndpoint.getMaxPacketSize();
            UsbRequest usbRequest = new UsbRequest();
            ByteBuffer buffer = ByteBuffer.allocate(usbDeviceTransport.defaultPacketSize);
            usbRequest.initialize(usbDeviceTransport.connection, usbDeviceTransport.inEndpoint);

            usbDeviceTransport.readerRunning = true;
            usbRequest.toString();
            // 1 means queue a fresh read at the top of the loop; 0 means our request is still
            // pending and only requestWait is repeated.
            int requeue = 1;
            boolean queued = false;
            int payloadLen = 0;
            int written = 0;

            while (usbDeviceTransport.readerRunning) {
                try {
                    if (requeue == 1) {
                        queued = usbRequest.queue(buffer, usbDeviceTransport.defaultPacketSize);
                        if (!queued) {
                            usbDeviceTransport.readerRunning = false;
                        }
                    }
                    // Reached only after a failed queue, which already cleared readerRunning, so
                    // continue exits the loop.
                    if (!queued) {
                        continue;
                    }
                    UsbRequest requestCompleted = usbDeviceTransport.connection.requestWait();
                    if (requestCompleted != null) {
                        requestCompleted.getEndpoint().getEndpointNumber();
                        requestCompleted.toString();
                    }
                    // A request other than ours is closed, and we keep waiting without queueing
                    // again, because ours is still pending. A failed wait (null) ends the loop.
                    if (requestCompleted != usbRequest) {
                        if (requestCompleted != null) {
                            requestCompleted.close();
                        } else {
                            usbDeviceTransport.readerRunning = false;
                        }
                        requeue = 0;
                        continue;
                    }
                    byte[] data = buffer.array();
                    ByteLogger.logBytes(data);
                    int fullLen = UsbDeviceTransport.packetSize;
                    // A new frame started before the previous one was complete
                    if (fullLen <= 65 && fullLen - remaining >= payloadLen + 5 + 1 && payloadLen != 0
                            && data[0] == 6 && remaining != fullLen) {
                        // E.g. packetSize 64, 32-byte packets and payloadLen 10: after the first
                        // packet remaining is 32, and 32 bytes used is at least 16, so a following
                        // packet that starts with 6 opens a new frame instead of being read as a
                        // continuation.
                        payloadLen = 0;
                        remaining = fullLen;
                    }
                    // A packet not starting with 6 while no frame is open matches neither branch
                    // and is dropped, leaving remaining unchanged.
                    if (remaining == fullLen && data[0] == 6) {
                        // First chunk of a frame: payload length is in bytes 3-4
                        payloadLen = ((data[3] & 0xFF) << 8) | (data[4] & 0xFF);
                        // E.g. packetSize 128 and 64-byte packets: payloadLen 10 gives 16, cut to
                        // 15 bytes written from index 1; payloadLen 100 gives 106, so 63 bytes are
                        // written and the rest must follow.
                        int chunkLen = payloadLen + 5 + 1;
                        if (chunkLen < data.length) {
                            chunkLen--;
                            usbDeviceTransport.loopbackOut.write(data, 1, chunkLen);
                        } else {
                            usbDeviceTransport.loopbackOut.write(data, 1, data.length - 1);
                            chunkLen = data.length - 1;
                        }
                        written = chunkLen;
                        remaining -= data.length;
                    } else if (remaining < fullLen) {
                        // Continuation chunk: write only what is still missing from the frame
                        int frameLen = payloadLen + 5;
                        // Continuing payloadLen 100: frameLen is 105 and written 63, so 42 bytes
                        // of the next packet are written and written becomes 105; later packets
                        // add nothing.
                        if (written < frameLen) {
                            int chunkLen = frameLen - written;
                            if (chunkLen < data.length) {
                                usbDeviceTransport.loopbackOut.write(data, 0, chunkLen);
                            } else {
                                usbDeviceTransport.loopbackOut.write(data, 0, data.length);
                                chunkLen = data.length;
                            }
                            written += chunkLen;
                        }
                        // Packets still count against remaining after the frame is complete, so
                        // the frame stays open until packetSize bytes have arrived or the restart
                        // check fires.
                        remaining -= data.length;
                    }
                    if (remaining <= 0) {
                        remaining = UsbDeviceTransport.packetSize;
                        payloadLen = 0;
                    }
                    requeue = 1;
                } catch (Exception e2) {
                    e2.toString();
                    usbDeviceTransport.readerRunning = false;
                }
            }
            if (usbDeviceTransport.connected) {
                handler.postDelayed(new ReaderStopTask(this, 1), 100L);
            }
        }else {
            // This flag is what the reading loop checks before posting its stop task.
            this.owner.connected = true;
            while (owner.connected) {
                try {
                    // Polls without blocking: reads exactly the bytes available, or sleeps 10 ms
                    // when there are none.
                    int available = owner.loopbackIn.available();
                    if (available > 0) {
                        byte[] data = new byte[available];
                        owner.loopbackIn.read(data);
                        ByteLogger.logBytes(data);
                        owner.onDataReceived(data);
                    } else {
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e3) {
                            e3.getMessage();
                        }
                    }
                } catch (Exception e4) {
                    e4.toString();
                    // Any failure clears connected, ending this loop and keeping the reading loop
                    // from posting its stop task.
                    owner.connected = false;
                }
            }
        }
    }
}
