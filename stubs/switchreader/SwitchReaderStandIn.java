// Stands in for the card reader behind app.switchmap's device controller (BBDeviceController over
// USB or the internal serial port). It takes the byte stream of the frames DeviceSession sends
// (two header bytes, a control byte, a big-endian body length, the body, an XOR check byte),
// drops a frame whose check fails, and answers each command frame with a frame of the same layout:
// the header with its second byte made odd (a reply), status 0 (done), 1 (command not supported)
// or 3 (refused input) in the control byte, and a TLV body. It holds a device-information table,
// the card presented to it (swiped or inserted) and the CAPKs loaded into it. A check-card command
// with no card the mode allows gets no answer until such a card is presented.
package switchreader;

import com.bbpos.bbdevice001.SerialPort;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SwitchReaderStandIn {
    /** Where the reader's answer frames go (the serial line or the USB link). */
    public interface Sink {
        void send(byte[] frame);
    }

    /** Device information by tag, hex values; a device-info request gets the tags it names. */
    public final Hashtable<String, String> info = new Hashtable<>();
    /** Whole frames received with a good check byte, in order. */
    public final ArrayList<byte[]> received = new ArrayList<>();
    /** Frames still to lose on the line (received but neither kept nor answered). */
    public int dropFrames;
    public Sink sink;

    private final ByteArrayOutputStream line = new ByteArrayOutputStream();
    private final LinkedHashMap<String, String> capks = new LinkedHashMap<>();
    private final ArrayList<byte[]> heldData = new ArrayList<>();
    private String cardTlv;
    private boolean cardInserted;
    private byte[] pendingCheck;
    private String pendingAmount;
    private volatile boolean serving;

    /** A magnetic-stripe card is swiped: its track 2 data and holder name. */
    public synchronized void swipe(String pan, String expiry, String name) {
        present(false, tlv("57", pan + "D" + expiry + "101") + tlv("5F20", ascii(name)));
    }

    /** A chip card is inserted (it stays until removed). */
    public synchronized void insert(String pan, String expiry, String name) {
        present(true, tlv("5A", pan) + tlv("57", pan + "D" + expiry + "201") + tlv("5F24", expiry + "31")
                + tlv("5F20", ascii(name)));
    }

    public synchronized void remove() {
        cardTlv = null;
    }

    private void present(boolean inserted, String card) {
        cardTlv = card;
        cardInserted = inserted;
        if (pendingCheck != null) {
            answerCheck();
        }
    }

    /** Bytes from the phone; every whole frame in them is handled. */
    public synchronized void feed(byte[] bytes, int offset, int length) {
        line.write(bytes, offset, length);
        while (true) {
            byte[] buffered = line.toByteArray();
            if (buffered.length < 5) {
                return;
            }
            int total = 6 + ((buffered[3] & 0xff) << 8 | (buffered[4] & 0xff));
            if (buffered.length < total) {
                return;
            }
            line.reset();
            line.write(buffered, total, buffered.length - total);
            byte check = 0;
            for (int i = 0; i < total - 1; i++) {
                check ^= buffered[i];
            }
            if (check != buffered[total - 1]) {
                continue;
            }
            if (dropFrames > 0) {
                dropFrames--;
                continue;
            }
            byte[] frame = new byte[total];
            System.arraycopy(buffered, 0, frame, 0, total);
            received.add(frame);
            handle(frame);
        }
    }

    private void handle(byte[] frame) {
        byte[] body = new byte[frame.length - 6];
        System.arraycopy(frame, 5, body, 0, body.length);
        Map<String, String> tags = parse(hex(body));
        int command = (frame[0] & 0xff) << 8 | (frame[1] & 0xff);
        switch (command) {
            case 0x0104: { // read: the information tags listed under DF0A
                String list = tags.get("DF0A");
                StringBuilder out = new StringBuilder();
                for (String tag : parse(list == null ? "" : list, false).keySet()) {
                    if (info.containsKey(tag)) {
                        out.append(tlv(tag, info.get(tag)));
                    }
                }
                reply(frame, 0, out.toString());
                return;
            }
            case 0x0102: // select with a card tag list: ends card checking
            case 0x0106: // set: stop detection
                pendingCheck = null;
                reply(frame, 0, "");
                return;
            case 0x0108: { // check card
                String mode = tags.get("DF0E");
                if (mode == null) {
                    reply(frame, 3, "");
                    return;
                }
                pendingCheck = frame;
                pendingAmount = tags.get("9F02");
                if (cardTlv != null) {
                    answerCheck();
                }
                return;
            }
            case 0x010E: // raw hex command: DD04, four zero bytes, then the data
                if (body.length < 6 || (body[0] & 0xff) != 0xDD || body[1] != 0x04) {
                    reply(frame, 3, "");
                    return;
                }
                hexData(frame, hex(body).substring(12));
                return;
            default:
                reply(frame, 1, "");
        }
    }

    /** A CAPK (its fields under DF824A..DF824F and 9F22) is checked and kept; other data is held. */
    private void hexData(byte[] frame, String data) {
        Map<String, String> tags = parse(data);
        String rid = tags.get("DF824B");
        if (rid == null) {
            heldData.add(unhex(data));
            int held = 0;
            for (byte[] block : heldData) {
                held += block.length;
            }
            reply(frame, 0, tlv("DF1E", String.format("%04X", held)));
            return;
        }
        String index = tags.get("9F22");
        String modulus = tags.get("DF824E");
        String exponent = tags.get("DF824D");
        String checksum = tags.get("DF824F");
        if (index == null || modulus == null || exponent == null || checksum == null
                || !checksum.equalsIgnoreCase(sha1(rid + index + modulus + exponent))) {
            reply(frame, 3, "");
            return;
        }
        capks.put(rid + index, data);
        StringBuilder out = new StringBuilder();
        for (String entry : capks.values()) {
            out.append(entry);
        }
        reply(frame, 0, out.toString());
    }

    private void answerCheck() {
        byte[] request = pendingCheck;
        String mode = parse(hex(bodyOf(request))).get("DF0E");
        String allowed = app.switchmap.CheckCardMode.values()[Integer.parseInt(mode, 16)].name();
        if (!allowed.contains(cardInserted ? "INSERT" : "SWIPE")) {
            return;
        }
        pendingCheck = null;
        String amount = pendingAmount == null ? "" : tlv("9F02", pendingAmount);
        reply(request, 0, cardTlv + amount);
    }

    private void reply(byte[] request, int status, String bodyHex) {
        byte[] body = unhex(bodyHex);
        byte[] frame = new byte[body.length + 6];
        frame[0] = request[0];
        frame[1] = (byte) (request[1] | 1);
        frame[2] = (byte) (status & 0x0f);
        frame[3] = (byte) (body.length >> 8);
        frame[4] = (byte) body.length;
        System.arraycopy(body, 0, frame, 5, body.length);
        for (int i = 0; i < frame.length - 1; i++) {
            frame[frame.length - 1] ^= frame[i];
        }
        if (sink != null) {
            sink.send(frame);
        }
    }

    /** The reader on the internal serial port: it reads what the app writes and answers on it. */
    public void serve(final SerialPort port) {
        sink = new Sink() {
            @Override
            public void send(byte[] frame) {
                port.answer(frame);
            }
        };
        serving = true;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (serving) {
                    byte[] bytes = port.takeWritten();
                    if (bytes.length > 0) {
                        feed(bytes, 0, bytes.length);
                    }
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        serving = false;
    }

    // ---- TLV and hex

    private static byte[] bodyOf(byte[] frame) {
        byte[] body = new byte[frame.length - 6];
        System.arraycopy(frame, 5, body, 0, body.length);
        return body;
    }

    private static Map<String, String> parse(String hex) {
        return parse(hex, true);
    }

    /** Tags and values of BER-TLV hex; with values false, a bare tag list (the values are empty). */
    private static Map<String, String> parse(String hex, boolean values) {
        LinkedHashMap<String, String> out = new LinkedHashMap<>();
        byte[] data = unhex(hex);
        int i = 0;
        while (i < data.length) {
            int start = i;
            if ((data[i++] & 0x1f) == 0x1f) {
                while (i < data.length && (data[i] & 0x80) != 0) {
                    i++;
                }
                i++;
            }
            String tag = hex(data, start, i);
            if (!values) {
                out.put(tag, "");
                continue;
            }
            if (i >= data.length) {
                break;
            }
            int length = data[i++] & 0xff;
            if (length > 0x80) {
                int count = length & 0x7f;
                length = 0;
                while (count-- > 0 && i < data.length) {
                    length = length << 8 | (data[i++] & 0xff);
                }
            }
            if (i + length > data.length) {
                break;
            }
            out.put(tag, hex(data, i, i + length));
            i += length;
        }
        return out;
    }

    /** A tag, its length and its value; an odd count of digits (a track 2) is padded with F. */
    private static String tlv(String tag, String value) {
        if (value.length() % 2 != 0) {
            value += "F";
        }
        int n = value.length() / 2;
        String length = n < 0x80 ? String.format("%02X", n) : n < 0x100 ? String.format("81%02X", n)
                : String.format("82%04X", n);
        return tag + length + value;
    }

    private static String ascii(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            sb.append(String.format("%02X", (int) c));
        }
        return sb.toString();
    }

    private static String sha1(String hex) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(unhex(hex)));
        } catch (Exception e) {
            return "";
        }
    }

    static String hex(byte[] data) {
        return hex(data, 0, data.length);
    }

    private static String hex(byte[] data, int from, int to) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }

    static byte[] unhex(String hex) {
        if (hex.length() % 2 != 0) {
            hex = hex + "F";
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
