// Stands in for the card reader's command processor behind its USB and Bluetooth LE links (device
// modes 25 and 28): it takes the CRC frames the SDK sends (10-byte protocol header, command,
// sub-command, length high/low, data, CRC-16/CCITT low byte first), checks header, length and CRC,
// and answers with a frame of the same layout whose second byte is a status (0 done, 1 unknown
// command, 2 NAK: the frame failed its checks, 0x30 go online, 0x63 read started). Commands:
// device information (29/00), card status (2C/01), reader settings (03/02, 04/09), cancel (05/01),
// start transaction (02/05: approved offline up to the floor limit, else go online), the host's
// answer (02/06), a card read (60/11: "read started", then the card data once a card is swiped),
// and the tags of the last outcome that a tag list names (60/13). Data of the transaction replies:
// a step byte (1 card read, 2 online request, 3 completion; the SDK does not read it) and TLV:
// DFEE25 outcome (2 approved, 3 declined, 4 go online, 0 card read: the codes the SDK reports for
// them), the request's amount tags and the card.
package cardreader;

import app.emv.CardDataUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public final class FramedReader {
    private static final byte[] HEADER = CardDataUtils.CRC_HEADER;

    /** Where frames the reader sends on its own (a card read's outcome) go. */
    public interface Sink {
        void send(byte[] frame);
    }

    public String firmwareVersion = "Reader stand-in 1.00";
    /** Amounts (in cents) up to this are approved offline; larger ones go online. */
    public long floorLimitCents = 5000;
    /** Track 2 of the card in the reader, and its holder's name. */
    public String track2 = "4761739001010119D22122011758928889";
    public String cardholder = "TEST/CARD";
    /** Time from "read started" to the swipe; negative: no card is swiped. */
    public long swipeAfterMillis = 300;
    /** The reader answers nothing while set (a hung link). */
    public volatile boolean silent;
    /** Frames received (hex), in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    private Sink sink;
    private final Timer timer = new Timer("card-reader", true);
    private TimerTask pendingRead;
    private boolean awaitingHost;
    private byte[] lastAmountTags = new byte[0];
    private byte[] lastOutcome = new byte[0];

    public void attach(Sink sink) {
        this.sink = sink;
    }

    /** A transaction waits for the host's answer (after "go online"). */
    public synchronized boolean awaitingHost() {
        return awaitingHost;
    }

    /** A card read waits for its card. */
    public synchronized boolean reading() {
        return pendingRead != null;
    }

    /** Frame length the bytes announce (header through CRC), or -1 while fewer than 14 are in. */
    public static int frameLength(byte[] b, int off, int len) {
        if (len < 14) {
            return -1;
        }
        return ((b[off + 12] & 0xFF) << 8 | (b[off + 13] & 0xFF)) + 16;
    }

    /** The reply to one received frame, or null when the reader stays silent. */
    public synchronized byte[] handle(byte[] frame) {
        received.add(hex(frame));
        if (silent) {
            return null;
        }
        if (frame.length < 16 || !startsWithHeader(frame)) {
            return reply(frame.length > 10 ? frame[10] : 0, 2, new byte[0]);
        }
        int dataLen = frameLength(frame, 0, frame.length) - 16;
        int crc = crc(frame, dataLen + 14);
        if (frame.length != dataLen + 16 || (byte) crc != frame[dataLen + 14]
                || (byte) (crc >> 8) != frame[dataLen + 15]) {
            return reply(frame[10], 2, new byte[0]);
        }
        byte[] data = new byte[dataLen];
        System.arraycopy(frame, 14, data, 0, dataLen);
        int command = (frame[10] & 0xFF) << 8 | (frame[11] & 0xFF);
        switch (command) {
            case 0x2900:
                return reply(frame[10], 0, firmwareVersion.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
            case 0x2C01:
                return reply(frame[10], 0, new byte[]{(byte) (pendingRead != null ? 1 : 0)});
            case 0x0302:
                // the reader's settings: no pre-flight poll (DFEE7E 00), no busy wait (DFED18 01)
                return reply(frame[10], 0, unhex("DFEE7E0100DFED180101"));
            case 0x0409:
                return reply(frame[10], 0, new byte[0]);
            case 0x0501:
                if (pendingRead != null) {
                    pendingRead.cancel();
                    pendingRead = null;
                }
                awaitingHost = false;
                return reply(frame[10], 0, new byte[0]);
            case 0x0205:
                return startTransaction(data);
            case 0x0206:
                return hostAnswer(data);
            case 0x6011:
                return startCardRead();
            case 0x6013:
                return reply(frame[10], 0, withStep(0, tagsOf(data)));
            default:
                return reply(frame[10], 1, new byte[0]);
        }
    }

    /** Data: two timeout bytes, four option bytes, then the TLV of the amount and other tags. */
    private byte[] startTransaction(byte[] data) {
        if (data.length < 6) {
            return reply((byte) 2, 2, new byte[0]);
        }
        ByteArrayOutputStream amountTags = new ByteArrayOutputStream();
        long cents = 0;
        int i = 6;
        while (i + 1 < data.length) {
            int tagLen = (data[i] & 0x1F) == 0x1F ? 2 : 1;
            if (i + tagLen >= data.length) {
                break;
            }
            int len = data[i + tagLen] & 0xFF;
            int total = tagLen + 1 + len;
            if (i + total > data.length) {
                return reply((byte) 2, 2, new byte[0]);
            }
            String tag = hex(java.util.Arrays.copyOfRange(data, i, i + tagLen));
            if (tag.equals("9F02") || tag.equals("9F03") || tag.equals("9C")) {
                amountTags.write(data, i, total);
            }
            if (tag.equals("9F02")) {
                cents = Long.parseLong(hex(java.util.Arrays.copyOfRange(data, i + tagLen + 1, i + total)));
            }
            i += total;
        }
        lastAmountTags = amountTags.toByteArray();
        boolean online = cents > floorLimitCents;
        awaitingHost = online;
        byte[] tlv = outcome(online ? 4 : 2, lastAmountTags, true);
        return reply((byte) 2, online ? 0x30 : 0, withStep(online ? 2 : 1, tlv));
    }

    /** Data: a flag byte, 8A (the host's response code), optionally 91 (issuer data). */
    private byte[] hostAnswer(byte[] data) {
        if (!awaitingHost) {
            return reply((byte) 2, 1, new byte[0]);
        }
        awaitingHost = false;
        boolean approved = false;
        for (int i = 1; i + 3 < data.length; i++) {
            if ((data[i] & 0xFF) == 0x8A && data[i + 1] == 2) {
                approved = data[i + 2] == '0' && data[i + 3] == '0';
                break;
            }
        }
        return reply((byte) 2, 0, withStep(3, outcome(approved ? 2 : 3, lastAmountTags, approved)));
    }

    private byte[] startCardRead() {
        if (pendingRead != null) {
            pendingRead.cancel();
        }
        pendingRead = null;
        if (swipeAfterMillis >= 0) {
            pendingRead = new TimerTask() {
                @Override
                public void run() {
                    byte[] frame;
                    synchronized (FramedReader.this) {
                        if (pendingRead != this) {
                            return;
                        }
                        pendingRead = null;
                        frame = reply((byte) 0x60, 0, withStep(1, outcome(0, new byte[0], true)));
                    }
                    if (sink != null) {
                        sink.send(frame);
                    }
                }
            };
            timer.schedule(pendingRead, swipeAfterMillis);
        }
        return reply((byte) 0x60, 0x63, new byte[0]);
    }

    /** The TLV of the last outcome's tags that the list (tags only) names. */
    private byte[] tagsOf(byte[] list) {
        List<String> wanted = new ArrayList<>();
        for (int i = 0; i < list.length; i += tagLength(list, i)) {
            wanted.add(hex(java.util.Arrays.copyOfRange(list, i, i + tagLength(list, i))));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = lastOutcome;
        for (int i = 0; i < b.length; ) {
            int tagLen = tagLength(b, i);
            int total = tagLen + 1 + (b[i + tagLen] & 0xFF);
            if (wanted.contains(hex(java.util.Arrays.copyOfRange(b, i, i + tagLen)))) {
                out.write(b, i, total);
            }
            i += total;
        }
        return out.toByteArray();
    }

    /** BER tag length: one byte, or more after xx1F while bit 8 marks another. */
    private static int tagLength(byte[] b, int i) {
        int n = 1;
        if ((b[i] & 0x1F) == 0x1F) {
            while (i + n < b.length && (b[i + n] & 0x80) != 0) {
                n++;
            }
            n++;
        }
        return n;
    }

    /** DFEE25 with the outcome code, the given tags and, when read, the card's PAN and track 2. */
    private byte[] outcome(int code, byte[] tags, boolean withCard) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] result = {(byte) 0xDF, (byte) 0xEE, 0x25, 2, 0, (byte) code};
        out.write(result, 0, result.length);
        out.write(tags, 0, tags.length);
        if (withCard) {
            String t2 = track2.length() % 2 == 0 ? track2 : track2 + "F";
            byte[] track = unhex(t2);
            String pan = track2.substring(0, track2.indexOf('D'));
            byte[] panBytes = unhex(pan.length() % 2 == 0 ? pan : pan + "F");
            byte[] name = cardholder.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            tlv(out, new byte[]{0x5A}, panBytes);
            tlv(out, new byte[]{0x57}, track);
            tlv(out, new byte[]{0x5F, 0x20}, name);
        }
        return lastOutcome = out.toByteArray();
    }

    private static void tlv(ByteArrayOutputStream out, byte[] tag, byte[] value) {
        out.write(tag, 0, tag.length);
        out.write(value.length);
        out.write(value, 0, value.length);
    }

    private static byte[] withStep(int step, byte[] tlv) {
        byte[] out = new byte[tlv.length + 1];
        out[0] = (byte) step;
        System.arraycopy(tlv, 0, out, 1, tlv.length);
        return out;
    }

    /** A frame: header, command, status, length, data, CRC-16/CCITT (low byte first). */
    public static byte[] reply(byte command, int status, byte[] data) {
        byte[] frame = new byte[16 + data.length];
        System.arraycopy(HEADER, 0, frame, 0, 10);
        frame[10] = command;
        frame[11] = (byte) status;
        frame[12] = (byte) (data.length >> 8);
        frame[13] = (byte) data.length;
        System.arraycopy(data, 0, frame, 14, data.length);
        int crc = crc(frame, 14 + data.length);
        frame[14 + data.length] = (byte) crc;
        frame[15 + data.length] = (byte) (crc >> 8);
        return frame;
    }

    /** CRC-16/CCITT, initial value 0xFFFF, bit by bit. */
    public static int crc(byte[] b, int len) {
        int crc = 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (b[i] & 0xFF) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }

    private static boolean startsWithHeader(byte[] frame) {
        for (int i = 0; i < 10; i++) {
            if (frame[i] != HEADER[i]) {
                return false;
            }
        }
        return true;
    }

    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.US, "%02X", x));
        }
        return sb.toString();
    }

    public static byte[] unhex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
