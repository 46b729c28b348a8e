/*
 * Runs one of three loops for a USB card reader driver on a worker thread, and run() picks the
 * loop from taskType. The polling loop reads bulk-in transfers into the driver's buffers, checks
 * or reassembles frames, decodes them into CardData and passes them to the driver's listener or
 * host; when the retry limit is reached it reports a timeout. The reconnect loop calls openDevice
 * repeatedly, with the static UsbReaderDriver.cancelled flag keeping two attempts from
 * overlapping. The event pump reads unsolicited packets while finished stays true, and it skips
 * reads while the static EmvTerminal.inCommand flag is set. All three loops share the driver's
 * fields and the static CardDataUtils.mode.
 */
package usb.reader;

import android.hardware.usb.UsbDeviceConnection;

import androidx.compose.foundation.text.g0_2;

import app.emv.ApduResponse;
import app.emv.CardData;
import app.emv.CardDataUtils;
import app.emv.EmvTerminal;
import app.emv.ReaderCommandHandler;
import app.frame.CardFrameDecoder;
import app.audio.AudioLock;
import org.bouncycastle.jcajce.provider.symmetric.a_2;

/**
 * Worker thread for the USB reader.
 *
 * <p>{@link #taskType} selects the role of the thread:
 * <ol>
 *   <li><strong>0</strong>: polls the reader for a command response until one arrives or the
 *       retry limit is reached.</li>
 *   <li><strong>1</strong>: retries opening the USB device every 2 seconds until it succeeds.</li>
 *   <li><strong>2</strong>: reads unsolicited reader events (card notifications) while running.</li>
 * </ol>
 *
 * @see UsbReaderDriver for the driver that spawns this thread
 */
public final class UsbReaderThread extends Thread {
    /**
     * run() maps 0 to the polling loop and 1 to the reconnect loop, and sends any other value, not
     * only 2, to the event pump through its default branch.
     */
    public int taskType;
    /**
     * The meaning depends on the role: the types 0 and 1 loops run while this is false and set it
     * to stop, while the type 2 pump runs while it is true, so clearing it from another thread
     * stops the pump.
     */
    public boolean finished;
    /**
     * Driver whose connection, endpoint, buffers, counters and listener chain this thread reads
     * and writes without taking any lock.
     */
    public final UsbReaderDriver reader;

    /** TYPE 1: reconnect watcher. */
    public UsbReaderThread(UsbReaderDriver r, a_2 source) {
        // Delegates with type 1, so finished starts false and the reconnect loop keeps trying
        // until openDevice succeeds or usbManager is null.
        this(r, 1);
    }

    /** TYPE 2: event reader, runs while {@link #finished} is true. */
    public UsbReaderThread(UsbReaderDriver r) {
        // finished starts true because the pump loops only while it is true.
        this.taskType = 2;
        this.reader = r;
        this.finished = true;
    }

    /** TYPE 2: event reader. */
    public UsbReaderThread(UsbReaderDriver r, ReaderListener l) {
        // Delegates to the single-argument constructor, so this also builds an event pump.
        this(r);
    }

    /** TYPE 0: response polling loop. */
    public UsbReaderThread(UsbReaderDriver r, Object source) {
        // Delegates with type 0, and finished starts false so the polling loop can begin.
        this(r, 0);
    }

    /**
     * Always starts with finished false; a type other than 0 or 1 built here reaches usbIoPump,
     * which then skips its loop and only clears pollThread.
     */
    public UsbReaderThread(UsbReaderDriver r, int type) {
        this.taskType = type;
        this.reader = r;
        this.finished = false;
    }

    @Override
    public void run() {
        // Each branch returns when its loop ends, and that ends the thread.
        switch (taskType) {
        case 0:
            pollLoop();
            return;
        case 1:
            reconnectWatcher();
            return;
        default:
            usbIoPump();
            return;
        }
    }

    /**
     * Does not reset reader.retries, so the count begins from whatever value the driver set before
     * starting the thread.
     */
    private void pollLoop() {
        int i;
        // In modes 26 and 27 there is no retry limit: the loop reads until another thread sets
        // finished, and valid frames go raw to host.onData instead of being decoded.
        if (CardDataUtils.mode == 26 || CardDataUtils.mode == 27) {
            while (!this.finished) {
                try {
                    // A fresh zero-filled 1024-byte buffer on each pass lets the unused tail be
                    // trimmed below; with no connection the read counts as zero bytes.
                    this.reader.readBuffer = new byte[1024];
                    int n = this.reader.usbDConnection != null ? this.reader.usbDConnection.bulkTransfer(this.reader.endpoint_bulkIn, this.reader.readBuffer, this.reader.readBuffer.length, 300) : 0;
                    // A timed-out or empty transfer waits 10 ms before the next read.
                    if (n <= 0) {
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        byte[] trimmed;
                        // Leaves i on the last non-zero byte: for 02 41 03 followed by zeros, i is
                        // 2 and three bytes are copied; for an all-zero buffer, i is -1 and the
                        // copy is empty, so the length check below drops it.
                        for (i = this.reader.readBuffer.length - 1; i >= 0 && this.reader.readBuffer[i] == 0; i--) {}
                        if (i != 0) {
                            trimmed = new byte[i + 1];
                            System.arraycopy(this.reader.readBuffer, 0, trimmed, 0, i + 1);
                        } else {
                            trimmed = null;
                        }
                        if (trimmed != null && trimmed.length > 0) {
                            byte first = trimmed[0];
                            // A frame that starts with 0x02 and ends with 0x03 must carry, in its
                            // third-to-last byte, the XOR of the bytes from index 3 up to the last
                            // three, and in its second-to-last byte their 8-bit sum. Example: 02
                            // xx xx 10 20 30 LRC BCC 03 needs LRC 00 and BCC 60.
                            if (first == 2 && trimmed[trimmed.length - 1] == 3) {
                                boolean ok = false;
                                byte lrcByte = trimmed[trimmed.length - 3];
                                byte xor = 0;
                                for (int idx = 3; idx < trimmed.length - 3; idx++) {
                                    xor ^= trimmed[idx];
                                }
                                byte lrcValue = (byte) (xor & 0xFF);
                                if (lrcByte == lrcValue) {
                                    byte bccByte = trimmed[trimmed.length - 2];
                                    byte sum = 0;
                                    for (int idx = 3; idx < trimmed.length - 3; idx++) {
                                        sum += trimmed[idx];
                                    }
                                    byte bccValue = (byte) (sum & 0xFF);
                                    if (bccByte == bccValue) {
                                        ok = true;
                                    }
                                }
                                // A frame that passes both checks goes to the host unchanged, and
                                // the loop reads again.
                                if (ok) {
                                    String hex = CardDataUtils.bytesToHex(trimmed);
                                    synchronized (AudioLock.class) {}
                                    this.reader.host.onData(trimmed);
                                    continue;
                                }
                                // On a checksum mismatch the frame is logged and code 103 goes
                                // through the nested listener's timeout, but the loop goes on
                                // reading.
                                AudioLock.log("SDK::USB Controller", "Card data error: " + CardDataUtils.bytesToHex(trimmed));
                                this.reader.listener.reader.listener.timeout(103);
                                continue;
                            }
                            // Frames that start with 0x00 and end with 0x0D go to the host without
                            // any checksum check.
                            if (first == 0 && trimmed[trimmed.length - 1] == 13) {
                                synchronized (AudioLock.class) {}
                                this.reader.host.onData(trimmed);
                                continue;
                            }
                            // Frames of any other shape are dropped.
                            String hex = CardDataUtils.bytesToHex(trimmed);
                            synchronized (AudioLock.class) {}
                        }
                    }
                } catch (Exception e) {
                    // Every exception in a pass is logged and swallowed, so only finished ends
                    // this loop.
                    AudioLock.log("SDK::USB Controller", "Exception caught: " + String.valueOf(e.getMessage()));
                }
            }
            // The driver's busy flag is cleared only after the unlimited loop stops.
            this.reader.busy = false;
            return;
        }

        // Each pass without a usable response sleeps 100 ms before and 100 ms after, plus up to
        // 300 ms inside the transfer, then raises retries. For example, timeout 50 means about 10
        // s of sleeping before the timeout path runs.
        while (this.reader.retries < this.reader.timeout && !this.finished) {
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // Modes 13 and 7 query the reader through transceive instead of reading bulk-in
            // directly.
            if (CardDataUtils.mode != 13 && CardDataUtils.mode != 7) {
                // out is the driver's readBuffer itself, so the copies below fill the buffer that
                // the decoding step reads back.
                byte[] out = this.reader.readBuffer;
                UsbDeviceConnection connection = this.reader.usbDConnection;
                int len = 0;
                if (connection != null) {
                    // A new zeroed 4096-byte receive buffer on each pass; when the driver is
                    // closed the transfer is skipped, len stays 0 and the pass counts as a retry.
                    this.reader.responseBuffer = new byte[4096];
                    if (!this.reader.closed) {
                        // transferring is true only while the blocking bulkTransfer call runs.
                        this.reader.transferring = true;
                        int n = connection.bulkTransfer(this.reader.endpoint_bulkIn, this.reader.responseBuffer, 4096, 300);
                        this.reader.transferring = false;
                        if (n > 0) {
                            byte[] raw = this.reader.responseBuffer;
                            boolean copied = false;
                            // Framed form: byte 1 is 2 and byte 0 equals the 16-bit length in
                            // bytes 3 (high) and 2 (low) plus 6. Example: 0A 02 04 00 gives 4 + 6
                            // = 10, which matches, so raw[1..11] is copied to out[0..10].
                            if (raw[1] == 2) {
                                len = raw[0] & 0xFF;
                                int lengthLow = raw[2] & 0xFF;
                                if (len == (raw[3] & 0xFF) * 256 + lengthLow + 6 && len < 64 && len < out.length) {
                                    for (i = 0; i < len + 1; i++) {
                                        out[i] = this.reader.responseBuffer[i + 1];
                                    }
                                    copied = true;
                                }
                            }
                            // Fallback: byte 0 alone is taken as the length when it is under 64,
                            // and len + 1 bytes starting at raw[1] are copied.
                            if (!copied) {
                                len = raw[0] & 0xFF;
                                if (len < 64 && len < out.length) {
                                    for (i = 0; i < len + 1; i++) {
                                        out[i] = this.reader.responseBuffer[i + 1];
                                    }
                                } else if (len == 191) {
                                    // Multi-packet response: each 64-byte packet starts with a length byte,
                                    // 191 marking a full packet of 63 data bytes.
                                    int pos = 0;
                                    len = 0;
                                    int skipped = 0;
                                    // pos counts bytes written to out and skipped counts header
                                    // bytes passed, so pos + skipped is the raw index. Example: a
                                    // header of 191 at 0 adds 63 and raw[1..63] fills out[0..62];
                                    // then a header of 10 at 64 adds 10, copies raw[65..74] to
                                    // out[63..72] and stops with len 73.
                                    while (true) {
                                        int src = pos + skipped;
                                        if (src >= 4096) {
                                            break;
                                        }
                                        if (src % 64 == 0) {
                                            int pktLen = this.reader.responseBuffer[src] & 0xFF;
                                            if (pktLen == 191) {
                                                len += 63;
                                            } else {
                                                // A header of 0 stops with the count gathered so
                                                // far; a header of 64 or more other than 191 is
                                                // stepped over and copying continues.
                                                if (pktLen < 64 && pktLen > 0) {
                                                    // If the final chunk would run past out, len becomes
                                                    // 0 and the whole response is dropped as if nothing
                                                    // arrived.
                                                    if (pos + pktLen > out.length) {
                                                        len = 0;
                                                        break;
                                                    }
                                                    len += pktLen;
                                                    int offset = skipped + 1;
                                                    for (int j = 0; j < pktLen; j++) {
                                                        out[pos + j] = this.reader.responseBuffer[pos + offset + j];
                                                    }
                                                    break;
                                                }
                                                if (pktLen == 0) {
                                                    break;
                                                }
                                            }
                                            skipped++;
                                        }
                                        // Running past out or the end of the 4096-byte receive
                                        // buffer also drops the response.
                                        if (pos >= out.length || pos + skipped >= 4096) {
                                            len = 0;
                                            break;
                                        }
                                        out[pos] = this.reader.responseBuffer[pos + skipped];
                                        pos++;
                                    }
                                } else {
                                    // Any other first byte is treated as no response, so the loop
                                    // retries.
                                    len = 0;
                                }
                            }
                        }
                    }
                }

                if (len > 0) {
                    // Success sets finished and breaks before retries is raised, so the timeout
                    // branch below does not run.
                    this.finished = true;
                    CardData cmdData = new CardData();
                    byte[] frame = new byte[len];
                    System.arraycopy(this.reader.readBuffer, 0, frame, 0, len);

                    boolean converted = false;
                    // The listed statuses are the signed forms of 0x80, 0x81, 0x83–0x86 and 0xC0.
                    // A frame with 0x02 at index 0 and one of these at index 3, such as 02 xx xx
                    // 81, goes to decodeStxFrame.
                    if (len > 3 && frame[0] == 2) {
                        byte status = frame[3];
                        if (status == -128 || status == -127 || status == -125 || status == -124 || status == -123 || status == -122 || status == -64) {
                            converted = true;
                            CardFrameDecoder.decodeStxFrame(frame, cmdData, 0);
                        }
                    }
                    if (!converted) {
                        // Frames with 0x02 at index 1 use the status at index 4 to choose between
                        // the status decoder and the general one; shorter frames and all other
                        // shapes use decodeFrame.
                        if (len > 4 && frame[1] == 2) {
                            // This tests the raw receive buffer, not frame: responseBuffer[5]
                            // corresponds to frame[4] because the copy shifted everything down by
                            // one.
                            if (this.reader.responseBuffer[5] != -128) {
                                byte status = frame[4];
                                if (status != -127 && status != -125 && status != -124 && status != -123 && status != -122 && status != -64) {
                                    CardFrameDecoder.decodeFrame(frame, cmdData);
                                } else {
                                    CardFrameDecoder.decodeStatusFrame(frame, cmdData);
                                }
                            } else {
                                CardFrameDecoder.decodeStatusFrame(frame, cmdData);
                            }
                        } else {
                            CardFrameDecoder.decodeFrame(frame, cmdData);
                        }
                    }

                    // Logs the whole readBuffer, including bytes past len left from earlier
                    // responses.
                    CardDataUtils.logBytes(this.reader.readBuffer);
                    synchronized (AudioLock.class) {}
                    this.reader.listener.handleCommand(cmdData);
                    break;
                }
            } else {
                // A fixed query is sent through transceive(1, ...); any reply longer than 3 bytes
                // whose byte 3 is not 21 counts as the response.
                byte[] ppsQuery = new byte[]{2, 5, 0, 115, 70, 81, 1, 48, 85, 59, 3};
                byte[] ppsResp = this.reader.transceive(1, ppsQuery);
                if (ppsResp != null && ppsResp.length > 3 && ppsResp[3] != 21) {
                    this.finished = true;
                    CardData cmdData = new CardData();
                    CardFrameDecoder.decodeQueryResponse(ppsResp, cmdData);
                    CardDataUtils.logBytes(ppsResp);
                    synchronized (AudioLock.class) {}
                    this.reader.listener.handleCommand(cmdData);
                    break;
                }
            }
            this.reader.retries++;
            try {
                Thread.sleep(100L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        // Runs only when the retry count ran out; a loop ended by success, or by finished being
        // set elsewhere, skips it.
        if (this.reader.retries >= this.reader.timeout) {
            this.finished = true;
            ReaderCommandHandler h = this.reader.listener;
            synchronized (AudioLock.class) {}
            // Reports code 24, then in device modes 11 and 13 sends a fixed command. inCommand is
            // set around that send so the event pump holds off reading, and waitWhileBusy runs
            // first.
            h.reader.listener.timeout(24);
            int deviceMode = EmvTerminal.deviceMode;
            if (deviceMode == 11) {
                ApduResponse r = new ApduResponse();
                EmvTerminal.inCommand = true;
                EmvTerminal.waitWhileBusy();
                h.reader.transmit("7346E131", 0, r);
                EmvTerminal.inCommand = false;
            } else if (deviceMode == 13) {
                ApduResponse r = new ApduResponse();
                EmvTerminal.inCommand = true;
                EmvTerminal.waitWhileBusy();
                h.reader.transmit("7353011A0130", 0, r);
                EmvTerminal.inCommand = false;
            }
        }

        // Reached after success, timeout or an external stop alike, so busy and inCommand are
        // always cleared when this branch ends.
        this.reader.busy = false;
        EmvTerminal.inCommand = false;
    }

    /**
     * Waits 300 ms, then tries about every 2 s. The loop ends on success, which takes effect after
     * the trailing sleep, or at once when usbManager is null.
     */
    private void reconnectWatcher() {
        try {
            Thread.sleep(300L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        while (!this.finished && this.reader.usbManager != null) {
            // cancelled is static, so while another watcher holds it this pass only keeps finished
            // false and waits.
            if (UsbReaderDriver.cancelled) {
                this.finished = false;
            } else {
                // cancelled is set before openDevice and cleared after it on both outcomes, so it
                // guards just one attempt.
                UsbReaderDriver.cancelled = true;
                g0_2 handle = new g0_2(0x02, this.reader);
                if (this.reader.openDevice(handle)) {
                    synchronized (AudioLock.class) {}
                    synchronized (AudioLock.class) {}
                    UsbReaderDriver.cancelled = false;
                    this.finished = true;
                } else {
                    UsbReaderDriver.cancelled = false;
                    this.finished = false;
                }
            }
            try {
                Thread.sleep(2000L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    private void usbIoPump() {
        // One 4 KB buffer is reused for every read; each read copies out only the bytes it
        // received.
        byte[] buffer = new byte[0x1000];
        while (this.finished) {
            // In mode 7 the pump waits 50 ms at a time until sleepWhileBusyMode7 is set and no
            // command is running, then holds deviceBusy from before the read until 100 ms after
            // it.
            if (CardDataUtils.mode == 7) {
                if (!EmvTerminal.sleepWhileBusyMode7 || EmvTerminal.inCommand) {
                    try {
                        Thread.sleep(0x32L);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    continue;
                }
                EmvTerminal.deviceBusy = true;
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                int n = this.reader.readPacket(buffer);
                // Strips 3 leading and 3 trailing bytes, so n = 10 gives a 4-byte payload from
                // bytes 3–6. The payloads 4E 20 00 00 and 4E 20 00 01 get removed and seated
                // messages; anything else is passed on with an empty message.
                if (n >= 6 && n <= buffer.length) {
                    int inner = n - 6;
                    byte[] payload = new byte[inner];
                    System.arraycopy(buffer, 3, payload, 0, inner);
                    CardDataUtils.logBytes(payload);
                    synchronized (AudioLock.class) {}
                    String msg = "";
                    if (inner == 4) {
                        if (payload[0] == (byte) 0x4E && payload[1] == (byte) 32 && payload[2] == 0 && payload[3] == 0) {
                            msg = "ICC card removed";
                        } else if (payload[0] == (byte) 0x4E && payload[1] == (byte) 32 && payload[2] == 0 && payload[3] == 1) {
                            msg = "ICC card seated";
                        }
                    }
                    this.reader.listener.reader.listener.ICCNotifyInfo(payload, msg);
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                EmvTerminal.deviceBusy = false;
                continue;
            }

            // In other modes a read happens only once preflightDone and sleepWhileBusy are set and
            // no command is running, with deviceBusy held across it and 30 ms pauses on either
            // side.
            if (EmvTerminal.preflightDone && EmvTerminal.sleepWhileBusy && !EmvTerminal.inCommand) {
                EmvTerminal.deviceBusy = true;
                try {
                    Thread.sleep(0x1EL);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                int n = this.reader.readRaw(buffer);
                if (n > 0) {
                    // In mode 23, a packet longer than 12 bytes with bytes 10–11 equal to 61 01 is
                    // discarded without being delivered.
                    if (CardDataUtils.mode == 23) {
                        if (n > 0x0C && buffer[10] == (byte) 0x61 && buffer[11] == 1) {
                            try {
                                Thread.sleep(0x1EL);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            continue;
                        }
                    } else if (CardDataUtils.mode == 0x12) {
                        // In mode 0x12, bytes 10–11 of 02 A0 or EE F0 become bare result codes
                        // 0xEEA0 or 0xEEF0, and the packet is not parsed.
                        if (n > 0x0C && buffer[10] == 2 && buffer[11] == -96) {
                            CardData cardData = new CardData();
                            cardData.resultCode = 0xEEA0;
                            this.reader.listener.handleCommand(cardData);
                            try {
                                Thread.sleep(0x1EL);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            continue;
                        }
                        if (n > 0x0C && buffer[10] == -18 && buffer[11] == -16) {
                            CardData cardData = new CardData();
                            cardData.resultCode = 0xEEF0;
                            this.reader.listener.handleCommand(cardData);
                            try {
                                Thread.sleep(0x1EL);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            continue;
                        }
                    }
                    // All other packets are copied to their exact length, parsed and passed to the
                    // listener.
                    byte[] payload = new byte[n];
                    System.arraycopy(buffer, 0, payload, 0, n);
                    CardData cardData = new CardData();
                    CardDataUtils.parseResponse(payload, cardData);
                    CardDataUtils.logBytes(payload);
                    synchronized (AudioLock.class) {}
                    this.reader.listener.handleCommand(cardData);
                }
                try {
                    Thread.sleep(0x1EL);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                EmvTerminal.deviceBusy = false;
            } else {
                // Idle path: after 30 ms nothing more happens unless preflight is not done,
                // sleepWhileBusy is set and the mode is 9, 14, 15, 18, 20, 23 or 25.
                try {
                    Thread.sleep(0x1EL);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (EmvTerminal.preflightDone || !EmvTerminal.sleepWhileBusy) {
                    continue;
                }
                if (CardDataUtils.mode != 9 && CardDataUtils.mode != 0x0E
                    && CardDataUtils.mode != 0x0F && CardDataUtils.mode != 0x12
                    && CardDataUtils.mode != 0x14 && CardDataUtils.mode != 0x17
                    && CardDataUtils.mode != 0x19) {
                    continue;
                }
                try {
                    // Waits 950 ms, then delivers result 0xEEA4 if no command has started in the
                    // meantime; while the conditions hold, this repeats about every 980 ms.
                    Thread.sleep(0x3B6L);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
                if (EmvTerminal.inCommand) {
                    continue;
                }
                if (CardDataUtils.mode == 9 || CardDataUtils.mode == 0x12 || CardDataUtils.mode == 0x14) {
                    CardData cardData = new CardData();
                    cardData.resultCode = 0xEEA4;
                    this.reader.listener.handleCommand(cardData);
                } else {
                    CardData cardData = new CardData();
                    cardData.resultCode = 0xEEA4;
                    this.reader.listener.handleCommand(cardData);
                }
            }
        }
        // pollThread is cleared only after another thread clears finished and the loop exits.
        this.reader.pollThread = null;
    }
}
