// Stands in for the card reader on Bluetooth classic (the SPP link of device mode 10) at the socket
// streams of app.bluetooth.SerialLink: output takes what the phone writes, input gives what the
// reader sends. Frames both ways: STX (2), payload length (2 bytes, little-endian), payload, XOR of
// the payload, 8-bit sum of the payload, ETX (3). A frame whose length, end byte or checks are
// wrong gets a NAK (payload 0x15 and a two-byte code: 1 bad frame, 2 unknown command); a good one
// an ACK payload (6, then the reply data). Commands: device information (78 46 01: the version
// text) and start transaction (72 46 01, two timeout bytes twice, TLV): ACK at once, then, when the
// card is read, the outcome frame 6, the outcome code (two bytes: 2 approved offline, 4 go
// online, the codes the SDK reports), a step byte (1; not read by the SDK) and the TLV of DFEE25,
// the request's amount tags and the card's PAN and track 2. The host's answer to a go-online
// outcome (72 46 03, a flag byte, 8A with the response code, optionally 91): the completion outcome
// (step 3; 2 approved for "00", else 3 declined); without a pending go-online it is an unknown
// command. Card status (72 46 24): 6 and the
// status byte (1 ready, 2 a card is in the reader); the prompts of a session's end (72 46 20): ACK.
package bluetooth;

import cardreader.FramedReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class SppReaderStandIn {
    public String firmwareVersion = "Reader stand-in 1.00";
    /** Amounts (in cents) up to this are approved offline; larger ones go online. */
    public long floorLimitCents = 5000;
    public String pan = "4761739001010119";
    public String track2 = "4761739001010119D22122011758928889";
    /** Time from the ACK of a start to the card being read. */
    public long readAfterMillis = 1000;
    /** A card is in the reader. */
    public volatile boolean cardPresent;
    /** The host's answer to the last go-online outcome: null until it came, then approved or not. */
    public volatile Boolean hostApproved;
    /** Payloads received (hex), in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private final ArrayDeque<Byte> toPhone = new ArrayDeque<>();
    private final ByteArrayOutputStream fromPhone = new ByteArrayOutputStream();
    private final Timer timer = new Timer("spp-reader", true);
    private byte[] lastAmountTags;
    private boolean awaitingHost;

    /** What the reader sends (the socket's input stream). */
    public final InputStream input = new InputStream() {
        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            synchronized (toPhone) {
                int n = 0;
                while (n < len && !toPhone.isEmpty()) {
                    b[off + n++] = toPhone.poll();
                }
                return n;
            }
        }

        @Override
        public int available() {
            synchronized (toPhone) {
                return toPhone.size();
            }
        }
    };

    /** What the phone writes (the socket's output stream). */
    public final OutputStream output = new OutputStream() {
        @Override
        public void write(int b) {
            write(new byte[]{(byte) b}, 0, 1);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            received(b, off, len);
        }
    };

    private synchronized void received(byte[] b, int off, int len) {
        fromPhone.write(b, off, len);
        byte[] f = fromPhone.toByteArray();
        if (f[0] != 2) {
            fromPhone.reset();
            send(new byte[]{0x15, 0, 1});
            return;
        }
        if (f.length < 3) {
            return;
        }
        int length = (f[1] & 0xFF) | (f[2] & 0xFF) << 8;
        if (f.length < length + 6) {
            return;
        }
        fromPhone.reset();
        byte xor = 0;
        byte sum = 0;
        for (int i = 3; i < 3 + length; i++) {
            xor ^= f[i];
            sum += f[i];
        }
        if (f.length != length + 6 || f[length + 5] != 3 || f[length + 3] != xor || f[length + 4] != sum) {
            send(new byte[]{0x15, 0, 1});
            return;
        }
        byte[] payload = new byte[length];
        System.arraycopy(f, 3, payload, 0, length);
        String hex = FramedReader.hex(payload);
        received.add(hex);
        if (hex.startsWith("784601")) {
            byte[] text = firmwareVersion.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            byte[] reply = new byte[text.length + 1];
            reply[0] = 6;
            System.arraycopy(text, 0, reply, 1, text.length);
            send(reply);
        } else if (hex.equals("724624")) {
            send(new byte[]{6, (byte) (cardPresent ? 3 : 1)});
        } else if (hex.startsWith("724620")) {
            send(new byte[]{6});
        } else if (hex.startsWith("724601") && payload.length >= 7) {
            send(new byte[]{6});
            final byte[] outcome = outcome(payload);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    send(outcome);
                }
            }, readAfterMillis);
        } else if (hex.startsWith("724603") && awaitingHost) {
            awaitingHost = false;
            hostApproved = hex.startsWith("8A023030", 8);
            send(outcome(hostApproved ? 2 : 3, 3, lastAmountTags, hostApproved));
        } else {
            send(new byte[]{0x15, 0, 2});
        }
    }

    /** The outcome of a start: its TLV (after command and timeouts) holds the amount in 9F02. */
    private byte[] outcome(byte[] payload) {
        ByteArrayOutputStream tags = new ByteArrayOutputStream();
        long cents = 0;
        int i = 7;
        while (i + 1 < payload.length) {
            int tagLen = (payload[i] & 0x1F) == 0x1F ? 2 : 1;
            if (i + tagLen >= payload.length) {
                break;
            }
            int len = payload[i + tagLen] & 0xFF;
            int total = tagLen + 1 + len;
            if (i + total > payload.length) {
                break;
            }
            String tag = FramedReader.hex(java.util.Arrays.copyOfRange(payload, i, i + tagLen));
            if (tag.equals("9F02") || tag.equals("9F03") || tag.equals("9C")) {
                tags.write(payload, i, total);
            }
            if (tag.equals("9F02")) {
                cents = Long.parseLong(FramedReader.hex(java.util.Arrays.copyOfRange(payload, i + tagLen + 1, i + total)));
            }
            i += total;
        }
        lastAmountTags = tags.toByteArray();
        awaitingHost = cents > floorLimitCents;
        return outcome(awaitingHost ? 4 : 2, 1, lastAmountTags, true);
    }

    /** The outcome frame: 6, the outcome code, the step, DFEE25, the amount tags and the card. */
    private byte[] outcome(int code, int step, byte[] amountTags, boolean withCard) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(6);
        out.write(0);
        out.write(code);
        out.write(step);
        byte[] result = {(byte) 0xDF, (byte) 0xEE, 0x25, 2, 0, (byte) code};
        out.write(result, 0, result.length);
        out.write(amountTags, 0, amountTags.length);
        if (!withCard) {
            return out.toByteArray();
        }
        byte[] panBytes = FramedReader.unhex(pan.length() % 2 == 0 ? pan : pan + "F");
        out.write(0x5A);
        out.write(panBytes.length);
        out.write(panBytes, 0, panBytes.length);
        byte[] track = FramedReader.unhex(track2.length() % 2 == 0 ? track2 : track2 + "F");
        out.write(0x57);
        out.write(track.length);
        out.write(track, 0, track.length);
        return out.toByteArray();
    }

    /** Queues one frame around the payload. */
    private void send(byte[] payload) {
        byte xor = 0;
        byte sum = 0;
        for (byte b : payload) {
            xor ^= b;
            sum += b;
        }
        synchronized (toPhone) {
            toPhone.add((byte) 2);
            toPhone.add((byte) payload.length);
            toPhone.add((byte) (payload.length >> 8));
            for (byte b : payload) {
                toPhone.add(b);
            }
            toPhone.add(xor);
            toPhone.add(sum);
            toPhone.add((byte) 3);
        }
    }
}
