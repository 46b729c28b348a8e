/*
 * Runs one terminal job, chosen by the mode number given at construction, on whatever thread
 * executes it. It reports results through the terminal's listener, or by posting other
 * TransactionTask instances such as pollTask and resetTask to the terminal's main Handler. Mode 1
 * drives a full card read: it frames the terminal's TLV settings and sends a start command, either
 * repeated with pauses or, when deviceMode is 25, as a single differently built command. It may
 * then pull one follow-up packet, keeps reading intermediate frames until a final one arrives or a
 * deadline passes, and turns the last frame into a result code. Other modes end the session,
 * deliver swipe data, report timeouts or register receivers. Coordination runs through
 * EmvTerminal's static flags (inCommand, connecting, fetching, featureEnabled, retryAllowed) and
 * through the terminal's lastResponse and retryCount, which posted tasks read later.
 */
package app.emv;

import android.os.Handler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Pairs a terminal with a mode number; run() branches on the mode each time it executes, so the
 * same instance can be posted more than once.
 */
public final class TransactionTask implements Runnable {
    /**
     * Selects the branch in run(): 0, 1, 3, 4, 5 and 6 have their own handling, and every other
     * value falls to registerReceivers.
     */
    public final int code;
    /**
     * Terminal whose fields and listener run() reads and changes; the task holds no state of its
     * own beyond this and the mode.
     */
    public final EmvTerminal controller;

    /**
     * Arguments come as terminal first, then mode, the reverse of the field order.
     */
    public TransactionTask(EmvTerminal terminal, int mode) {
        this.code = mode;
        this.controller = terminal;
    }

    /**
     * Dispatches on the mode; only mode 1 talks to the reader, and every mode 1 path ends by
     * clearing initializedEmv.
     */
    @Override
    public final void run() {
        EmvTerminal terminal = this.controller;
        int mode = this.code;
        // Defaults to 1, and mode 1 overwrites it on most exits; the value is checked once more
        // against 61024 after the processing block.
        int transmitResult = 1;
        switch (mode) {
            case 0:
                // Mode 0 ends the session with reason 3, then clears inCommand so the next command
                // is not blocked.
                terminal.endSession(3);
                EmvTerminal.inCommand = false;
                break;
            case 1:
                // Mode 1 needs a live connection; without one it only releases inCommand and does
                // nothing else.
                if (!terminal.isConnected()) {
                    EmvTerminal.inCommand = false;
                } else {
                    // connecting is cleared here so that any later true value, seen in the read
                    // loops below, comes from outside this method and makes them stop early.
                    EmvTerminal.connecting = false;
                    // Labelled block: every break processing jumps to the shared tail, which
                    // clears initializedEmv and posts resetTask when the result is 61024.
                    processing: {
                        if (terminal.isConnected()) {
                            // A single response object is reused for the whole exchange; each
                            // transmit or read overwrites response.data, and later steps always
                            // read the latest frame from it.
                            ApduResponse response = new ApduResponse();
                            HashMap tagMap = terminal.tagMap;
                            // TLV payload built from the timeout and the terminal's tag map; both
                            // command formats below are derived from it.
                            byte[] tlvData = CardDataUtils.buildTlv(terminal.timeoutSeconds, tagMap);
                            int deviceMode = EmvTerminal.deviceMode;
                            // Marks an EMV exchange as running; every exit path clears it again.
                            terminal.initializedEmv = true;
                            int responseStatus;
                            long lastStageTimestamp;
                            if (deviceMode != 25) {
                                // Deadline for the read loop below, two seconds beyond the
                                // configured timeout: with timeoutSeconds 30 it lies 32000 ms from
                                // now.
                                lastStageTimestamp = System.currentTimeMillis() + (terminal.timeoutSeconds + 2) * 1000;
                                // Start values count as not final (phase 9), so the loop goes on
                                // unless a reply says otherwise.
                                byte status = 0;
                                byte phase = 9;
                                int attempts = 0;
                                // Resend the start command until the reader reports a final state or attempts run out
                                do {
                                    // Start frame is built with the bytes 2 and 64 around the TLV
                                    // payload, then hex-encoded for transmit.
                                    responseStatus = terminal.transmit(CardDataUtils.bytesToHex(
                                            CardDataUtils.buildCrcFrame((byte) 2, (byte) 64, tlvData)),
                                            terminal.timeoutSeconds, response);
                                    attempts++;
                                    // Only a status of 1 is parsed; any other status keeps the
                                    // previous phase and status and simply counts as a used
                                    // attempt.
                                    if (responseStatus == 1) {
                                        byte[] data = response.data;
                                        // A null reply or a lone zero byte ends the retries at
                                        // once; both cases are handled later, when the final frame
                                        // is classified.
                                        if (data == null) {
                                            break;
                                        }
                                        if (data.length == 1 && data[0] == 0) {
                                            break;
                                        }
                                        // Byte 10 carries the status and byte 11 the phase; a
                                        // reply of 11 bytes or fewer resets phase to 9, which
                                        // forces another attempt.
                                        if (data.length > 11) {
                                            phase = data[11];
                                            status = data[10];
                                        } else {
                                            phase = 9;
                                        }
                                    }
                                    // Retrying stops when status is 2 and phase is 0, 99, 35 or 8,
                                    // or when maxAttempts is reached. The 450 ms pause is skipped
                                    // when no attempt follows. Example: status 2 with phase 35
                                    // stops; status 1 with phase 0 retries.
                                    if (attempts < EmvTerminal.maxAttempts
                                            && (phase != 0 && phase != 99 && phase != 35 && phase != 8 || status != 2)) {
                                        try {
                                            Thread.sleep(450L);
                                        } catch (InterruptedException e) {
                                        }
                                    }
                                } while (attempts < EmvTerminal.maxAttempts
                                        && (phase != 0 && phase != 99 && phase != 35 && phase != 8 || status != 2));
                            } else {
                                // Mode 25 payload: a 2-byte big-endian timeout, the connection
                                // state, three zero bytes, then the TLV without its first byte.
                                // Example: timeout 300 gives 0x01, 0x2C. The total of 6 + (tlv
                                // length - 1) equals the array size tlv length + 5.
                                byte[] command1 = new byte[tlvData.length + 5];
                                int timeoutSeconds = terminal.timeoutSeconds;
                                command1[0] = (byte) (timeoutSeconds >> 8);
                                command1[1] = (byte) (timeoutSeconds & 0xFF);
                                command1[2] = terminal.connectionState;
                                command1[3] = 0;
                                command1[4] = 0;
                                command1[5] = 0;
                                System.arraycopy(tlvData, 1, command1, 6, tlvData.length - 1);
                                // Deadline is set before the single send, as in the other branch.
                                lastStageTimestamp = System.currentTimeMillis() + (terminal.timeoutSeconds + 2) * 1000;
                                // Sent once with the bytes 2 and 5, with no retry loop.
                                byte[] cmd = CardDataUtils.buildCrcFrame((byte) 2, (byte) 5, command1);
                                responseStatus = terminal.transmit(CardDataUtils.bytesToHex(cmd), terminal.timeoutSeconds, response);
                                byte[] data = response.data;
                                // An immediate result needs more than 11 bytes, no bit of mask
                                // 0x19 set in byte 14 (a missing byte 14 counts as zero) and phase
                                // 0, 48 or 89.
                                if (data != null && data.length > 11) {
                                    byte phase = data[11];
                                    if (((data.length > 14 ? data[14] : (byte) 0) & 0x19) == 0
                                            && (phase == 0 || phase == 48 || phase == 89)) {
                                        TransactionData transactionData = new TransactionData();
                                        // Phase to result: 0 gives 2; 48 gives 4 and the phase
                                        // byte becomes 99; 89 gives 16 and disallows retries. The
                                        // phase byte is rewritten in the shared response, which
                                        // toResultCode reads at the end of this branch.
                                        if (phase == 0) {
                                            transactionData.resultCode = 2;
                                            data[11] = 0;
                                        } else if (phase == 48) {
                                            transactionData.resultCode = 4;
                                            data[11] = 99;
                                        } else {
                                            EmvTerminal.retryAllowed = false;
                                            transactionData.resultCode = 16;
                                            data[11] = 0;
                                        }
                                        // Tags are extracted only from replies longer than 18
                                        // bytes; shorter ones deliver just the result code.
                                        if (data.length > 18) {
                                            // Bytes 12 and 13 give a big-endian length, less one,
                                            // for the TLV that starts at offset 15. Example: 0x00,
                                            // 0x0A gives 9 bytes, accepted only when the frame
                                            // holds at least 24 bytes.
                                            int length = (data[12] & 0xFF) * 256 + (data[13] & 0xFF) - 1;
                                            if (length >= 0 && length <= data.length - 15) {
                                                byte[] bytes = new byte[length];
                                                System.arraycopy(data, 15, bytes, 0, length);
                                                // The parsed map supplies three sub-maps under the
                                                // keys tags, encrypted and masked; a null result
                                                // leaves the TransactionData maps unset.
                                                HashMap parsedTlv = CardDataUtils.parseTlv(bytes);
                                                if (parsedTlv != null) {
                                                    transactionData.tagValues = (Map) parsedTlv.get("tags");
                                                    transactionData.tagNames = (Map) parsedTlv.get("encrypted");
                                                    transactionData.tagFlags = (Map) parsedTlv.get("masked");
                                                }
                                            }
                                            // A fresh CardData replaces lastResponse and copies
                                            // the result code, so other tasks reading lastResponse
                                            // see this outcome.
                                            CardData responseData = new CardData();
                                            terminal.lastResponse = responseData;
                                            terminal.lastResponse.result = transactionData.resultCode;
                                        }
                                        // Flags are released and the maps handed to
                                        // clearTransactionMaps before the listener gets the data;
                                        // the result then comes from toResultCode on the same
                                        // response.
                                        EmvTerminal.inCommand = false;
                                        terminal.initializedEmv = false;
                                        EmvTerminal.featureEnabled = true;
                                        EmvTerminal.clearTransactionMaps(transactionData);
                                        terminal.listener.emvTransactionData(transactionData);
                                        transmitResult = terminal.toResultCode(responseStatus, response);
                                        break processing;
                                    }
                                    // Phase 35 moves the deadline out again and sends a separate
                                    // 3/3 frame with one zero byte. Its reply goes to a separate
                                    // object, so the shared response keeps the start reply.
                                    if (phase == 35) {
                                        lastStageTimestamp = System.currentTimeMillis() + (terminal.timeoutSeconds + 2) * 1000;
                                        ApduResponse separateResponse = new ApduResponse();
                                        byte[] cmdSep = CardDataUtils.buildCrcFrame((byte) 3, (byte) 3, new byte[1]);
                                        terminal.transmit(CardDataUtils.bytesToHex(cmdSep), terminal.timeoutSeconds, separateResponse);
                                    }
                                }
                            }
                            // Device modes 23 and 24 fetch one follow-up packet when the reply
                            // shows status 2 and phase 99, allowing timeoutSeconds + 5. The packet
                            // replaces response.data.
                            int currentMode = EmvTerminal.deviceMode;
                            if (currentMode == 24 || currentMode == 23) {
                                byte[] data = response.data;
                                if (data != null && data.length > 11 && data[10] == 2 && data[11] == 99) {
                                    if (EmvTerminal.isSecondaryLinkMode()) {
                                        long nowMs = System.currentTimeMillis();
                                        EmvTerminal.fetching = true;
                                        // The last argument is true unless the terminal has been
                                        // aborted. fetching brackets the read so that other code
                                        // can tell a read is running.
                                        terminal.secondaryLink.readPacket(terminal.timeoutSeconds + 5, nowMs, response, !terminal.aborted);
                                        EmvTerminal.fetching = false;
                                    } else {
                                        long nowMs = System.currentTimeMillis();
                                        // On the USB path cancelled is cleared before reading, so
                                        // an earlier cancel does not end this read.
                                        EmvTerminal.cancelled = false;
                                        EmvTerminal.fetching = true;
                                        EmvTerminal.usbSession.readResponse(terminal.timeoutSeconds + 5, nowMs, response, !terminal.aborted);
                                        EmvTerminal.fetching = false;
                                    }
                                    byte[] updated = response.data;
                                    boolean fetchingFallback;
                                    // fetchingFallback true sends the packet on to the general
                                    // handling below. It is true when byte 14 has bit 8 set and
                                    // the hex lacks the fixed tag string. Otherwise it is true
                                    // when any bit of 0x19 is set and byte 10 is not 97. Packets
                                    // of 14 bytes or fewer also fall through.
                                    if (updated.length > 14) {
                                        byte populatedEmv = updated[14];
                                        if ((populatedEmv & 8) == 8) {
                                            fetchingFallback = !CardDataUtils.bytesToHex(updated).toUpperCase(Locale.US).contains("9F390180");
                                        } else if ((populatedEmv & 0x19) != 0 && updated[10] != 97) {
                                            fetchingFallback = true;
                                        } else {
                                            fetchingFallback = false;
                                        }
                                    } else {
                                        fetchingFallback = true;
                                    }
                                    if (!fetchingFallback) {
                                        // Handled here: a byte 10 of 97 requests fallback and
                                        // processes the packet as kind 1; any other byte 10 is
                                        // processed as kind 4. Both end with result 0.
                                        if (response.data[10] == 97) {
                                            terminal.fallbackRequested = true;
                                            EmvTerminal.featureEnabled = true;
                                            terminal.processCardResponse(terminal.timeoutSeconds + 2, 1, response);
                                            transmitResult = 0;
                                            break processing;
                                        }
                                        terminal.processCardResponse(terminal.timeoutSeconds + 2, 4, response);
                                        EmvTerminal.featureEnabled = true;
                                        transmitResult = 0;
                                        break processing;
                                    }
                                }
                            }
                            // The read loop runs only if the start command got status 1 and no
                            // outside connect request has come in.
                            if (responseStatus == 1 && !EmvTerminal.connecting) {
                                // The first 16 bytes, as a 32-character hex key, are compared with
                                // two fixed prefixes; frames of 15 bytes or fewer use an empty
                                // key, which never matches.
                                byte[] intersectionBuf = new byte[16];
                                byte[] initial = response.data;
                                String intersectionBytes;
                                if (initial != null && initial.length > 15) {
                                    System.arraycopy(initial, 0, intersectionBuf, 0, 16);
                                    intersectionBytes = CardDataUtils.bytesToHex(intersectionBuf);
                                } else {
                                    intersectionBytes = "";
                                }
                                // Keep reading while the reader reports a pending or intermediate frame
                                while (true) {
                                    byte[] current = response.data;
                                    // Reading goes on while the frame is null, a lone zero byte,
                                    // starts 02 01 6B 4C (107, 76), or carries the first prefix
                                    // with more than 15 bytes or the second prefix with more than
                                    // 17. Any other frame is final and breaks out.
                                    if (current != null && (current.length != 1 || current[0] != 0)
                                            && (current.length <= 3 || current[0] != 2 || current[1] != 1
                                            || current[2] != 107 || current[3] != 76)
                                            && (current.length <= 15 || !intersectionBytes.equals("5669564F74656368320002A000003413"))) {
                                        byte[] latest = response.data;
                                        if (latest == null || latest.length <= 17
                                                || !intersectionBytes.equals("5669564F746563683200EEF0000201C2DAB5")) {
                                            break;
                                        }
                                    }
                                    byte[] frame = response.data;
                                    Handler mainHandler = terminal.mainHandler;
                                    TransactionTask resetTask = terminal.resetTask;
                                    // A prefixed frame also sets retryCount to 61088 or 61168 and
                                    // posts resetTask; mode 6 recognises exactly these two codes.
                                    if (frame != null && frame.length > 15
                                            && intersectionBytes.equals("5669564F74656368320002A000003413")) {
                                        terminal.retryCount = 61088;
                                        mainHandler.post(resetTask);
                                    } else {
                                        byte[] longFrame = response.data;
                                        if (longFrame != null && longFrame.length > 17
                                                && intersectionBytes.equals("5669564F746563683200EEF0000201C2DAB5")) {
                                            terminal.retryCount = 61168;
                                            mainHandler.post(resetTask);
                                        }
                                    }
                                    // The next frame is read over the active transport. On audio,
                                    // a set flushAudioConnection is consumed and ends the loop.
                                    // The other transports use a timeout argument of 1 and stop
                                    // once connecting turns true.
                                    if (EmvTerminal.isAudioMode()) {
                                        if (EmvTerminal.flushAudioConnection) {
                                            EmvTerminal.flushAudioConnection = false;
                                            break;
                                        }
                                        terminal.transmit(null, 1, response);
                                    } else if (EmvTerminal.isPrimaryLinkMode()) {
                                        long nowMs = System.currentTimeMillis();
                                        EmvTerminal.fetching = true;
                                        terminal.primaryLink.readResponse(1, nowMs, response);
                                        EmvTerminal.fetching = false;
                                        if (EmvTerminal.connecting) {
                                            break;
                                        }
                                    } else if (EmvTerminal.isSecondaryLinkMode()) {
                                        long nowMs = System.currentTimeMillis();
                                        EmvTerminal.fetching = true;
                                        terminal.secondaryLink.readPacket(1, nowMs, response, true);
                                        EmvTerminal.fetching = false;
                                        if (EmvTerminal.connecting) {
                                            break;
                                        }
                                    } else if (EmvTerminal.isContactlessMode()) {
                                        long nowMs = System.currentTimeMillis();
                                        EmvTerminal.fetching = true;
                                        terminal.contactlessSession.readResponse(1, nowMs, response);
                                        EmvTerminal.fetching = false;
                                        if (EmvTerminal.connecting) {
                                            break;
                                        }
                                    } else {
                                        // When no other transport mode applies, the USB session is
                                        // read; cancelled is cleared first, as on the earlier USB
                                        // read.
                                        long nowMs = System.currentTimeMillis();
                                        EmvTerminal.cancelled = false;
                                        EmvTerminal.usbSession.readResponse(1, nowMs, response, true);
                                        EmvTerminal.fetching = false;
                                        if (EmvTerminal.connecting) {
                                            break;
                                        }
                                    }
                                    // The loop always ends at the deadline set when the start
                                    // command went out, even while frames remain pending.
                                    if (System.currentTimeMillis() > lastStageTimestamp) {
                                        break;
                                    }
                                    // The key is refreshed from the newest frame; a short frame
                                    // clears it, so the prefix checks fail on the next pass.
                                    byte[] next = response.data;
                                    if (next != null && next.length > 15) {
                                        System.arraycopy(next, 0, intersectionBuf, 0, 16);
                                        intersectionBytes = CardDataUtils.bytesToHex(intersectionBuf);
                                        continue;
                                    }
                                    intersectionBytes = "";
                                }
                            }
                            // A connect request seen here skips all classification, and the task
                            // finishes with result 0 at the else branch.
                            boolean connecting = EmvTerminal.connecting;
                            if (!connecting) {
                                TransactionTask pollTask = terminal.pollTask;
                                Handler mainHandler = terminal.mainHandler;
                                // Status 1: the final frame in response.data is classified into a
                                // result code.
                                if (responseStatus == 1) {
                                    byte[] data = response.data;
                                    // A null final frame ends with result 21.
                                    if (data == null) {
                                        if (!connecting) {
                                            EmvTerminal.inCommand = false;
                                            transmitResult = 21;
                                            break processing;
                                        }
                                        responseStatus = 1;
                                    }
                                    // A lone zero byte ends with result 3. For the listed device
                                    // modes, an empty 5/1 frame is first sent with timeout 0;
                                    // pollTask is then posted.
                                    if (data.length == 1 && data[0] == 0) {
                                        if (!connecting) {
                                            int mode2 = EmvTerminal.deviceMode;
                                            if (mode2 == 9 || mode2 == 15 || mode2 == 16 || mode2 == 17 || mode2 == 18
                                                    || mode2 == 20 || mode2 == 22 || mode2 == 23 || mode2 == 25 || mode2 == 28
                                                    || mode2 == 21) {
                                                byte[] crcBytes = CardDataUtils.buildCrcFrame((byte) 5, (byte) 1, new byte[0]);
                                                terminal.transmit(CardDataUtils.bytesToHex(crcBytes), 0, response);
                                            }
                                            terminal.initializedEmv = false;
                                            mainHandler.post(pollTask);
                                            EmvTerminal.inCommand = false;
                                            transmitResult = 3;
                                            break processing;
                                        }
                                        responseStatus = 1;
                                    }
                                    int sw2 = EmvTerminal.deviceMode;
                                    // Modes 16 (when not legacy) and 17, once preflight is done
                                    // and sleepWhileBusy is set, parse the frame directly into a
                                    // new lastResponse. Success gives result 0 and a posted
                                    // pollTask.
                                    if ((sw2 == 16 && !EmvTerminal.legacyMode || sw2 == 17)
                                            && EmvTerminal.preflightDone && EmvTerminal.sleepWhileBusy) {
                                        if (data.length > 0) {
                                            CardData cardData = terminal.lastResponse = new CardData();
                                            terminal.initializedEmv = false;
                                            if (CardDataUtils.parseResponse(data, cardData)) {
                                                terminal.lastResponse.result = 0;
                                                mainHandler.post(terminal.pollTask);
                                                EmvTerminal.inCommand = false;
                                                transmitResult = 0;
                                                break processing;
                                            }
                                            // If parsing fails, byte 11 of lastResponse.data equal
                                            // to 8 ends like the lone zero byte: an optional 5/1
                                            // frame, pollTask and result 3. Any other value drops
                                            // to the shared tail below.
                                            byte[] cardBytes = terminal.lastResponse.data;
                                            if (cardBytes.length > 11 && cardBytes[11] == 8) {
                                                int msk = EmvTerminal.deviceMode;
                                                if (msk == 9 || msk == 15 || msk == 16 || msk == 17 || msk == 18
                                                        || msk == 20 || msk == 22 || msk == 23 || msk == 25
                                                        || msk == 28 || msk == 21) {
                                                    byte[] crcBytesHl = CardDataUtils.buildCrcFrame((byte) 5, (byte) 1, new byte[0]);
                                                    terminal.transmit(CardDataUtils.bytesToHex(crcBytesHl), 0, response);
                                                }
                                                terminal.initializedEmv = false;
                                                mainHandler.post(pollTask);
                                                EmvTerminal.inCommand = false;
                                                transmitResult = 3;
                                                break processing;
                                            }
                                        }
                                    } else {
                                        // Frames over 18 bytes whose byte 14 masked with 0x19
                                        // equals 1, in phase 0 or 35, deliver a TransactionData to
                                        // the listener at once. Classification still continues
                                        // below.
                                        if (data.length > 18 && (0x19 & data[14]) == 1) {
                                            byte dataPhase = data[11];
                                            if (dataPhase == 0 || dataPhase == 35) {
                                                TransactionData transactionData = new TransactionData();
                                                // A TLV length of 6 with bytes 15 to 17 equal to
                                                // 0xDF 0xEE 0x25 and byte 20 equal to 8 gives result
                                                // 8. A length outside the frame gives 9 with no
                                                // tags; otherwise 9 with the parsed tags.
                                                int tlvLength = (data[12] & 0xFF) * 256 + (data[13] & 0xFF) - 1;
                                                if (tlvLength == 6 && data[15] == -33 && data[16] == -18 && data[17] == 37
                                                        && data.length > 20 && data[20] == 8) {
                                                    transactionData.resultCode = 8;
                                                } else if (tlvLength < 0 || tlvLength > data.length - 15) {
                                                    transactionData.resultCode = 9;
                                                } else {
                                                    byte[] tlvBytes = new byte[tlvLength];
                                                    System.arraycopy(data, 15, tlvBytes, 0, tlvLength);
                                                    transactionData.resultCode = 9;
                                                    HashMap parsedTlv = CardDataUtils.parseTlv(tlvBytes);
                                                    if (parsedTlv != null) {
                                                        transactionData.tagValues = (Map) parsedTlv.get("tags");
                                                        transactionData.tagNames = (Map) parsedTlv.get("encrypted");
                                                        transactionData.tagFlags = (Map) parsedTlv.get("masked");
                                                    }
                                                }
                                                EmvTerminal.inCommand = false;
                                                terminal.listener.emvTransactionData(transactionData);
                                            }
                                        }
                                        // The same response array is read again; here its length
                                        // must exceed 11 for byte 10 (status) and byte 11 (phase)
                                        // to be used.
                                        byte[] frame = response.data;
                                        int length = frame.length;
                                        if (length > 11) {
                                            byte phase = frame[11];
                                            byte body1 = frame[10];
                                            // Status 2 with phase 0, 35, 10 or 87 is a completed
                                            // read and stores a new CardData as lastResponse.
                                            if ((phase == 0 || phase == 35 || phase == 10 || phase == 87) && body1 == 2) {
                                                CardData cardData = new CardData();
                                                terminal.lastResponse = cardData;
                                                terminal.initializedEmv = false;
                                                int payloadLength;
                                                if (length > 13) {
                                                    // The payload length is big-endian in bytes 12 and
                                                    // 13, and the frame must be exactly payload + 16
                                                    // bytes. Example: payload 40 needs a 56-byte frame;
                                                    // any mismatch gives 33536.
                                                    payloadLength = (frame[13] & 0xFF) | ((frame[12] & 0xFF) << 8);
                                                } else {
                                                    payloadLength = 0;
                                                }
                                                if (payloadLength + 16 == frame.length) {
                                                    if (EmvTerminal.emvEnabled) {
                                                        cardData.result = 17;
                                                    }
                                                    CardDataUtils.parseCardData(frame, cardData);
                                                    // Phase 10 gives 131 when the hex holds both fixed
                                                    // tag strings, otherwise 10; phases 0, 35 and 87
                                                    // give 0.
                                                    if (phase == 10) {
                                                        String framesUpper = CardDataUtils.bytesToHex(response.data).toUpperCase(Locale.US);
                                                        if (framesUpper.contains("9F0607A0000001523010")
                                                                && framesUpper.contains("9F710200A7")) {
                                                            transmitResult = 131;
                                                        } else {
                                                            transmitResult = phase;
                                                        }
                                                    } else {
                                                        transmitResult = 0;
                                                    }
                                                } else {
                                                    transmitResult = 33536;
                                                }
                                                CardData lastResponse = terminal.lastResponse;
                                                lastResponse.result = transmitResult;
                                                // Usually pollTask is posted and the task finishes.
                                                // Only when the card needs a follow-up, the terminal
                                                // is aborted and reportTags is set does it wait 100
                                                // ms, set retryAllowed and keepAlive, and return the
                                                // result of runPayment with the stored defaults.
                                                if (!lastResponse.followUpRequired || !terminal.aborted || !EmvTerminal.reportTags) {
                                                    mainHandler.post(terminal.pollTask);
                                                    EmvTerminal.inCommand = false;
                                                    break processing;
                                                }
                                                EmvTerminal.inCommand = false;
                                                EmvTerminal.featureEnabled = true;
                                                try {
                                                    Thread.sleep(100L);
                                                } catch (InterruptedException e) {
                                                }
                                                EmvTerminal.retryAllowed = true;
                                                EmvTerminal.keepAlive = true;
                                                transmitResult = terminal.runPayment(EmvTerminal.defaultScale, EmvTerminal.amountOffset,
                                                        EmvTerminal.errorCode, EmvTerminal.defaultTimeout, EmvTerminal.lastRecord, true);
                                                break processing;
                                            }
                                            // Phase -93 (0xA3) on an aborted terminal sets
                                            // retryCount 61091, posts resetTask and reruns the
                                            // payment with the current reportTags. Without abort
                                            // it reaches the generic branch below, which yields
                                            // the same 61091.
                                            if (phase == -93) {
                                                if (terminal.aborted) {
                                                    terminal.retryCount = 61091;
                                                    terminal.initializedEmv = false;
                                                    mainHandler.post(terminal.resetTask);
                                                    EmvTerminal.inCommand = false;
                                                    EmvTerminal.featureEnabled = true;
                                                    try {
                                                        Thread.sleep(100L);
                                                    } catch (InterruptedException e) {
                                                    }
                                                    transmitResult = terminal.runPayment(EmvTerminal.defaultScale, EmvTerminal.amountOffset,
                                                            EmvTerminal.errorCode, EmvTerminal.defaultTimeout, EmvTerminal.lastRecord,
                                                            EmvTerminal.reportTags);
                                                    break processing;
                                                }
                                            } else if (phase == 0 && body1 == 0 && terminal.aborted) {
                                                terminal.initializedEmv = false;
                                                EmvTerminal.featureEnabled = true;
                                                int payloadLength;
                                                if (length > 13) {
                                                    payloadLength = (frame[13] & 0xFF) | ((frame[12] & 0xFF) << 8);
                                                } else {
                                                    payloadLength = 0;
                                                }
                                                if (payloadLength + 16 == frame.length
                                                        && CardDataUtils.bytesToHex(frame).toUpperCase(Locale.US).contains("DFEE25020010")) {
                                                    byte[] current = response.data;
                                                    TransactionData transactionData = new TransactionData();
                                                    transactionData.resultCode = 16;
                                                    byte[] tlvBytes = new byte[payloadLength];
                                                    System.arraycopy(current, 15, tlvBytes, 0, payloadLength);
                                                    HashMap tlvBlock = CardDataUtils.parseTlv(tlvBytes);
                                                    if (tlvBlock != null) {
                                                        transactionData.tagValues = (Map) tlvBlock.get("tags");
                                                        transactionData.tagNames = (Map) tlvBlock.get("encrypted");
                                                        transactionData.tagFlags = (Map) tlvBlock.get("masked");
                                                        // With retries and tag reporting both off, the data
                                                        // goes straight to the listener. Otherwise a start
                                                        // transaction is sent: a low byte of 99 attaches a
                                                        // freshly parsed card, and any other value sets
                                                        // result 20517.
                                                        if (!EmvTerminal.retryAllowed && !EmvTerminal.reportTags) {
                                                            EmvTerminal.inCommand = false;
                                                            EmvTerminal.clearTransactionMaps(transactionData);
                                                            terminal.listener.emvTransactionData(transactionData);
                                                            System.currentTimeMillis();
                                                        } else if ((terminal.sendStartTransaction() & 0xFF) == 99) {
                                                            CardData cardData = terminal.lastResponse = new CardData();
                                                            CardDataUtils.parseCardData(response.data, cardData);
                                                            transactionData.card = terminal.lastResponse;
                                                        } else {
                                                            transactionData.resultCode = 20517;
                                                        }
                                                        transmitResult = phase;
                                                        break processing;
                                                    }
                                                }
                                            }
                                            // Remaining phases other than 0 and 35: phase 8 posts
                                            // pollTask with result 3, and phase 10 sends an empty
                                            // 5/1 frame and posts timeoutTask. Any other phase
                                            // becomes 0xEE00 | phase, e.g. 0x21 gives 60961,
                                            // stored in retryCount and passed to resetTask.
                                            if (phase != 0 && phase != 35) {
                                                if (phase == 8) {
                                                    terminal.initializedEmv = false;
                                                    mainHandler.post(pollTask);
                                                    EmvTerminal.inCommand = false;
                                                    transmitResult = 3;
                                                    break processing;
                                                }
                                                transmitResult = 10;
                                                if (phase == 10) {
                                                    byte[] crcFrame = CardDataUtils.buildCrcFrame((byte) 5, (byte) 1, new byte[0]);
                                                    terminal.transmit(CardDataUtils.bytesToHex(crcFrame), 0, response);
                                                    terminal.initializedEmv = false;
                                                    mainHandler.post(terminal.timeoutTask);
                                                    EmvTerminal.inCommand = false;
                                                    break processing;
                                                }
                                                terminal.retryCount = phase & 0xFF | 0xEE00;
                                                terminal.initializedEmv = false;
                                                mainHandler.post(terminal.resetTask);
                                                EmvTerminal.inCommand = false;
                                                transmitResult = terminal.retryCount;
                                                break processing;
                                            }
                                        }
                                    }
                                } else if (responseStatus == 7) {
                                    int kbReady = EmvTerminal.deviceMode;
                                    if (kbReady == 8 || kbReady == 9 || kbReady == 15 || kbReady == 16
                                            || kbReady == 17 || kbReady == 18 || kbReady == 19
                                            || kbReady == 20 || kbReady == 22 || kbReady == 23
                                            || kbReady == 24 || kbReady == 25 || kbReady == 28
                                            || kbReady == 21) {
                                        byte[] frameBuf = CardDataUtils.buildCrcFrame((byte) 5, (byte) 1, new byte[0]);
                                        terminal.transmit(CardDataUtils.bytesToHex(frameBuf), 0, response);
                                    }
                                    terminal.initializedEmv = false;
                                    mainHandler.post(pollTask);
                                    EmvTerminal.inCommand = false;
                                    transmitResult = 21;
                                    break processing;
                                }
                                // Other statuses, and frames no branch finished, end here. A
                                // pending connect request counts as status 1 before toResultCode
                                // maps the outcome, which is also stored in retryCount.
                                terminal.initializedEmv = false;
                                if (EmvTerminal.connecting) {
                                    EmvTerminal.connecting = false;
                                    responseStatus = 1;
                                }
                                transmitResult = terminal.toResultCode(responseStatus, response);
                                terminal.retryCount = transmitResult;
                                EmvTerminal.inCommand = false;
                            } else {
                                EmvTerminal.connecting = false;
                                transmitResult = 0;
                            }
                        }
                    }
                    // Shared tail for every mode 1 exit. A result of 61024 from any path also
                    // becomes retryCount and posts resetTask.
                    terminal.initializedEmv = false;
                    if (transmitResult == 61024) {
                        terminal.retryCount = transmitResult;
                        terminal.mainHandler.post(terminal.resetTask);
                    }
                }
                break;
            // Mode 3 fills hexData on lastResponse when reportTags is set, then always passes
            // lastResponse, which may be null, to swipeMSRData.
            case 3: {
                EmvTerminal.featureEnabled = true;
                boolean reportTags = EmvTerminal.reportTags;
                if (reportTags) {
                    CardData card = terminal.lastResponse;
                    if (!reportTags) {
                        if (card != null) {
                            card.hexData = null;
                        }
                    } else if (card != null) {
                        if (card.tlvFormat) {
                            byte[] cardBytes = card.data;
                            if (cardBytes != null && cardBytes.length > 1) {
                                TransactionData transactionData = new TransactionData();
                                transactionData.card = new CardData();
                                // TLV-format card data skips its first byte. Example: 10 bytes
                                // give a 9-byte TLV, which buildOnlineData turns into the hexData
                                // copied back. Cards not in TLV format use their raw bytes as hex.
                                int length = cardBytes.length - 1;
                                byte[] icc = new byte[length];
                                System.arraycopy(cardBytes, 1, icc, 0, length);
                                HashMap parsedTlv = CardDataUtils.parseTlv(icc);
                                if (parsedTlv != null) {
                                    transactionData.tagValues = (Map) parsedTlv.get("tags");
                                    transactionData.tagNames = (Map) parsedTlv.get("encrypted");
                                    transactionData.tagFlags = (Map) parsedTlv.get("masked");
                                }
                                terminal.buildOnlineData(transactionData);
                                card.hexData = transactionData.card.hexData;
                            } else {
                                card.hexData = null;
                            }
                        } else {
                            byte[] rawData = card.rawData;
                            if (rawData != null && rawData.length > 0) {
                                card.hexData = CardDataUtils.bytesToHex(rawData);
                            } else {
                                card.hexData = null;
                            }
                        }
                    }
                }
                terminal.listener.swipeMSRData(terminal.lastResponse);
                break;
            }
            // Modes 4 and 5 re-enable the feature and report fixed timeout codes, 24 and 10
            // respectively.
            case 4:
                EmvTerminal.featureEnabled = true;
                terminal.listener.timeout(24);
                break;
            case 5:
                EmvTerminal.featureEnabled = true;
                terminal.listener.timeout(10);
                break;
            // Mode 6 reports retryCount as the timeout code; the codes 61088 and 61168, set by the
            // read loop's prefix frames, leave featureEnabled unchanged.
            case 6: {
                int realTimeout = terminal.retryCount;
                if (realTimeout != 61088 && realTimeout != 61168) {
                    EmvTerminal.featureEnabled = true;
                }
                terminal.listener.timeout(realTimeout);
                break;
            }
            // Any other mode, 2 included, registers the terminal's receivers.
            default:
                terminal.registerReceivers();
                break;
        }
    }
}
