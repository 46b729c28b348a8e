// Stands in for the contactless card reader on the internal serial port (device mode 21), the
// device behind android_serialport_api.SerialPort. It reads the frames app/serial writes (a type
// byte 1, or 2/3/4 for the 64-byte packets of a longer frame, followed by a CRC frame: 10-byte
// header, command, sub-command, length high/low, data, CRC-16/CCITT low byte first) and answers in
// the 64-byte chunks SerialLink.transceive reassembles: a bad CRC gets status 0x02 (NAK), a known
// command its reply with status 0x00, an unknown one status 0x01. A start-transaction frame (96/16)
// gets status 99 (read started) and, once that reply was read and a card "presented", the outcome
// frame: command 96, status 0, one byte, then the TLV of the outcome code (DFEE25) and the amount
// tags of the request; before it, a display message (97/1, "PRESENT CARD"). A poll (60/16) is
// answered status 0 while a card is presented, else NO_CARD.
package serial;

import app.emv.CardDataUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public final class SerialReaderStandIn {
    private static final Map<String, SerialReaderStandIn> OPEN = new HashMap<>();

    /** Further replies per command/sub-command (hex of the two bytes) to a good frame. */
    public final Map<String, byte[]> replies = new HashMap<>();
    private final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private final ArrayDeque<Byte> out = new ArrayDeque<>();
    /** Frames sent unasked: command, status, data; each after its delay in laterDelay. */
    private final ArrayDeque<byte[]> later = new ArrayDeque<>();
    private final ArrayDeque<Long> laterDelay = new ArrayDeque<>();
    private long laterAt;
    /** Status of a poll with no card on the reader (0x60, "data not exist" in the SDK's table). */
    static final byte NO_CARD = 0x60;
    /** A card is held on the reader. */
    public volatile boolean cardPresent;
    /** Outcome code (two bytes of DFEE25) the next transaction ends with. */
    public int outcome;
    /** Time between the read-started reply and the outcome, as a card tap. */
    public long presentMillis = 200;
    /** Frames received, as hex, in order. */
    public final java.util.List<String> received = new java.util.ArrayList<>();
    private boolean closed;

    public static synchronized SerialReaderStandIn open(String path) {
        SerialReaderStandIn r = OPEN.get(path);
        if (r == null || r.closed) {
            r = new SerialReaderStandIn();
            OPEN.put(path, r);
        }
        return r;
    }

    /** Firmware version the reader reports with its device information (command 29/00). */
    public String firmwareVersion = "1.00";

    public SerialReaderStandIn() {
    }

    public synchronized void write(byte[] buf, int off, int len) {
        for (int i = off; i < off + len; i++) {
            frame.write(buf[i]);
        }
        byte[] f = frame.toByteArray();
        if (f.length < 15) {
            return;
        }
        // strip the type byte of each 64-byte packet
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int p = 0; p < f.length; p += 64) {
            body.write(f, p + 1, Math.min(63, f.length - p - 1));
        }
        byte[] b = body.toByteArray();
        int dataLen = (b[12] & 0xFF) << 8 | (b[13] & 0xFF);
        if (b.length < dataLen + 16) {
            return;
        }
        frame.reset();
        received.add(CardDataUtils.bytesToHex(b));
        int crc = CardDataUtils.crc16(b, 0, dataLen + 14);
        boolean ok = (byte) crc == b[dataLen + 14] && (byte) (crc >> 8) == b[dataLen + 15];
        String key = String.format("%02X%02X", b[10], b[11]);
        if (ok && key.equals("6010")) {
            answer(b[10], (byte) 99, new byte[0]);
            later(0, (byte) 97, (byte) 1, displayMessage("PRESENT CARD"));
            later(presentMillis, (byte) 96, (byte) 0, outcomeFrame(b, dataLen));
            return;
        }
        if (ok && key.equals("6016")) {
            answer(b[10], cardPresent ? (byte) 0 : NO_CARD, new byte[0]);
            return;
        }
        byte[] data = key.equals("2900") ? firmwareVersion.getBytes() : replies.get(key);
        byte status = !ok ? (byte) 2 : data != null || b[10] == 0x02 || b[10] == 0x05 ? (byte) 0 : (byte) 1;
        if (!ok || data == null) {
            data = new byte[0];
        }
        answer(b[10], status, data);
    }

    private void later(long delay, byte command, byte status, byte[] data) {
        byte[] f = new byte[data.length + 2];
        f[0] = command;
        f[1] = status;
        System.arraycopy(data, 0, f, 2, data.length);
        later.add(f);
        laterDelay.add(delay);
    }

    /** A display message as EmvTerminal.showLcdMessages reads it: display mode 3, the language
     *  (N) at byte 6, the text's length at bytes 7 and 8, then two bytes and the text. */
    private static byte[] displayMessage(String text) {
        byte[] t = text.getBytes();
        byte[] d = new byte[11 + t.length];
        d[0] = 3;
        d[6] = 'N';
        d[7] = (byte) (t.length + 2);
        System.arraycopy(t, 0, d, 11, t.length);
        return d;
    }

    /** The outcome of a start-transaction request: DFEE25, and the request's 9F02 and 9C. */
    private byte[] outcomeFrame(byte[] request, int dataLen) {
        ByteArrayOutputStream tlv = new ByteArrayOutputStream();
        tlv.write(0);
        byte[] result = {(byte) 0xDF, (byte) 0xEE, 0x25, 2, (byte) (outcome >> 8), (byte) outcome};
        tlv.write(result, 0, result.length);
        // the request's data: flag, the timeout twice (two bytes each), then tags
        int i = 14 + 5;
        int end = 14 + dataLen;
        while (i + 2 < end) {
            int tagLen = (request[i] & 0x1F) == 0x1F ? 2 : 1;
            int len = request[i + tagLen] & 0xFF;
            int total = tagLen + 1 + len;
            if (i + total > end) {
                break;
            }
            String tag = CardDataUtils.bytesToHex(java.util.Arrays.copyOfRange(request, i, i + tagLen));
            if (tag.equals("9F02") || tag.equals("9C")) {
                tlv.write(request, i, total);
            }
            i += total;
        }
        return tlv.toByteArray();
    }

    /** Queues a reply frame in the chunk layout SerialLink.transceive reads. */
    public synchronized void answer(byte command, byte status, byte[] data) {
        byte[] reply = CardDataUtils.buildCrcFrame(command, status, data);
        if (reply.length <= 16) {
            chunk((byte) 1, reply, 0, reply.length);
            return;
        }
        chunk((byte) 2, reply, 0, 14);
        // second chunk: nine filler bytes, the data marker 'D', then data and CRC
        byte[] second = new byte[63];
        second[9] = 68;
        int rest = reply.length - 14;
        int first = Math.min(53, rest);
        System.arraycopy(reply, 14, second, 10, first);
        chunk(rest > 53 ? (byte) 3 : (byte) 4, second, 0, 63);
        for (int off = 14 + first; off < reply.length; off += 63) {
            int n = Math.min(63, reply.length - off);
            chunk(off + n >= reply.length ? (byte) 4 : (byte) 3, reply, off, n);
        }
    }

    private void chunk(byte type, byte[] src, int off, int len) {
        out.add(type);
        for (int i = 0; i < 63; i++) {
            out.add(i < len ? src[off + i] : 0);
        }
    }

    public synchronized int available() {
        if (out.isEmpty() && !later.isEmpty()) {
            long now = System.currentTimeMillis();
            if (laterAt == 0) {
                laterAt = now + laterDelay.peek();
            }
            if (now >= laterAt) {
                byte[] f = later.poll();
                laterDelay.poll();
                answer(f[0], f[1], java.util.Arrays.copyOfRange(f, 2, f.length));
                laterAt = 0;
            }
        }
        return out.size();
    }

    public synchronized int read(byte[] buf, int off, int len) {
        int n = 0;
        available();
        while (n < len && !out.isEmpty()) {
            buf[off + n++] = out.poll();
        }
        return n;
    }

    public synchronized void close() {
        closed = true;
    }
}
