package app.emv;

import app.audio.AudioLock;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Framing, checksums, hex and TLV helpers of the reader SDK, and the mode switches its transports
 * share. Frames:
 * <ul>
 *   <li>length frame (outside the CRC-frame modes): STX, payload length (2 bytes, little-endian), payload, LRC (XOR of the
 *   payload), 8-bit sum of the payload, ETX;</li>
 *   <li>CRC frame: the 10-byte protocol header, command, sub-command, length (2 bytes,
 *   big-endian), data, CRC-16/CCITT (init 0xFFFF) over everything before it, low byte first;</li>
 *   <li>packet: STX, payload, ETX, LRC (XOR of STX through ETX).</li>
 * </ul>
 */
public final class CardDataUtils {
    public static int mode;
    public static double defaultTimeout = 5.0;
    public static boolean enabled;
    public static boolean initialized;
    /** Header of the CRC frames: ten bytes, the last one 0. */
    public static final byte[] CRC_HEADER = hexToBytes("5669564F746563683200");
    public static final int[] crcTable = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i << 8;
            for (int b = 0; b < 8; b++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crcTable[i] = crc & 0xFFFF;
        }
    }

    public static int crc16(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc = ((crc << 8) ^ crcTable[((crc >> 8) ^ data[i]) & 0xFF]) & 0xFFFF;
        }
        return crc;
    }

    public static byte[] buildCrcFrame(byte command, byte subCommand, byte[] data) {
        int len = data == null ? 0 : data.length;
        byte[] frame = new byte[CRC_HEADER.length + 4 + len + 2];
        System.arraycopy(CRC_HEADER, 0, frame, 0, CRC_HEADER.length);
        int p = CRC_HEADER.length;
        frame[p++] = command;
        frame[p++] = subCommand;
        frame[p++] = (byte) (len >> 8);
        frame[p++] = (byte) len;
        if (len > 0) {
            System.arraycopy(data, 0, frame, p, len);
        }
        int crc = crc16(frame, 0, frame.length - 2);
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        return frame;
    }

    /** Modes whose frames are CRC frames behind one report byte. */
    public static boolean isCrcFrameMode(int m) {
        return m == 9 || m == 15 || m == 16 || m == 17 || m == 18 || m == 20 || m == 21 || m == 22
                || m == 23 || m == 25 || m == 28;
    }

    /**
     * The frame of a command: in the CRC-frame modes the (already framed) bytes behind one report
     * byte (1); otherwise STX, length, payload, XOR, sum, ETX.
     */
    public static byte[] buildLengthFrame(String hex) {
        byte[] payload = hexToBytesSafe(hex);
        if (payload == null) {
            return null;
        }
        if (isCrcFrameMode(mode)) {
            byte[] frame = new byte[payload.length + 1];
            frame[0] = 1;
            System.arraycopy(payload, 0, frame, 1, payload.length);
            return frame;
        }
        byte[] frame = new byte[payload.length + 6];
        frame[0] = 2;
        frame[1] = (byte) payload.length;
        frame[2] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 3, payload.length);
        byte lrc = 0;
        byte sum = 0;
        for (byte b : payload) {
            lrc ^= b;
            sum += b;
        }
        frame[frame.length - 3] = lrc;
        frame[frame.length - 2] = sum;
        frame[frame.length - 1] = 3;
        return frame;
    }

    public static byte[] buildPacket(String hex) {
        byte[] payload = hexToBytes(hex);
        if (payload == null) {
            return null;
        }
        byte[] frame = new byte[payload.length + 3];
        frame[0] = 2;
        System.arraycopy(payload, 0, frame, 1, payload.length);
        frame[frame.length - 2] = 3;
        byte lrc = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            lrc ^= frame[i];
        }
        frame[frame.length - 1] = lrc;
        return frame;
    }

    /** Two hex digits of the XOR of the bytes the hex string holds. */
    public static String computeLrc(String hex) {
        byte lrc = 0;
        for (byte b : hexToBytes(hex)) {
            lrc ^= b;
        }
        return String.format(Locale.US, "%02X", lrc);
    }

    /** Two hex digits of the 8-bit sum of the bytes the hex string holds. */
    public static String computeChecksum(String hex) {
        byte sum = 0;
        for (byte b : hexToBytes(hex)) {
            sum += b;
        }
        return String.format(Locale.US, "%02X", sum);
    }

    public static String bytesToHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02X", b));
        }
        return sb.toString();
    }

    public static String bytesToHexUpper(byte[] data) {
        return bytesToHex(data).toUpperCase(Locale.US);
    }

    public static String bytesToText(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.US_ASCII);
    }

    public static String bytesToAscii(byte[] data) {
        return bytesToText(data);
    }

    /** Hex to bytes; null for null or odd-length input. */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /** Hex to bytes, dropping anything that is not a hex digit first. */
    public static byte[] hexToBytesSafe(String hex) {
        if (hex == null) {
            return null;
        }
        String clean = hex.replaceAll("[^0-9A-Fa-f]", "");
        if (clean.length() % 2 != 0) {
            clean = "0" + clean;
        }
        return hexToBytes(clean);
    }

    public static byte[] hexToBytesRaw(String hex) {
        return hexToBytesSafe(hex);
    }

    public static byte[] hexStringToBytes(String hex) {
        return hexToBytesSafe(hex);
    }

    public static int indexOf(byte[] data, byte[] pattern) {
        if (data == null || pattern == null) {
            return -1;
        }
        outer:
        for (int i = 0; i + pattern.length <= data.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static int indexOfBytes(byte[] data, byte[] pattern) {
        return indexOf(data, pattern);
    }

    /**
     * BER-TLV to maps of tag hex to value bytes: "tags" holds every tag, "encrypted" the tags of
     * the encrypted-data templates (FF8x) and "masked" the others read from such a template.
     * Constructed tags are entered and their children parsed. Null when the data does not parse.
     */
    public static HashMap parseTlv(byte[] data) {
        if (data == null) {
            return null;
        }
        HashMap<String, byte[]> tags = new LinkedHashMap<>();
        HashMap<String, byte[]> encrypted = new LinkedHashMap<>();
        HashMap<String, byte[]> masked = new LinkedHashMap<>();
        if (!parseTlvInto(data, 0, data.length, tags, encrypted, masked, 0)) {
            return null;
        }
        HashMap<String, Map> out = new HashMap<>();
        out.put("tags", tags);
        out.put("encrypted", encrypted);
        out.put("masked", masked);
        return out;
    }

    private static boolean parseTlvInto(byte[] d, int start, int end, Map<String, byte[]> tags,
                                        Map<String, byte[]> encrypted, Map<String, byte[]> masked, int template) {
        int i = start;
        while (i < end) {
            int tagStart = i;
            if ((d[i] & 0x1F) == 0x1F) {
                i++;
                while (i < end && (d[i] & 0x80) != 0) {
                    i++;
                }
            }
            i++;
            if (i >= end) {
                return false;
            }
            int len = d[i++] & 0xFF;
            if (len > 0x80) {
                int n = len & 0x7F;
                len = 0;
                for (int k = 0; k < n; k++) {
                    if (i >= end) {
                        return false;
                    }
                    len = (len << 8) | (d[i++] & 0xFF);
                }
            }
            if (i + len > end) {
                return false;
            }
            byte[] tagBytes = new byte[i - tagStart];
            System.arraycopy(d, tagStart, tagBytes, 0, tagBytes.length);
            String tag = bytesToHex(tagBytes);
            // cut the length bytes off the tag
            int tagLen = (d[tagStart] & 0x1F) == 0x1F ? tagLength(d, tagStart) : 1;
            tag = tag.substring(0, tagLen * 2);
            byte[] value = new byte[len];
            System.arraycopy(d, i, value, 0, len);
            boolean constructed = (d[tagStart] & 0x20) != 0;
            if (constructed) {
                int inner = tag.startsWith("FF8") ? 1 : template;
                if (!parseTlvInto(d, i, i + len, tags, encrypted, masked, inner)) {
                    tags.put(tag, value);
                }
            } else {
                tags.put(tag, value);
                if (template == 1) {
                    if (tag.startsWith("DFEE") || tag.startsWith("DFEF")) {
                        masked.put(tag, value);
                    } else {
                        encrypted.put(tag, value);
                    }
                }
            }
            i += len;
        }
        return true;
    }

    private static int tagLength(byte[] d, int start) {
        int i = start + 1;
        while ((d[i] & 0x80) != 0) {
            i++;
        }
        return i - start + 1;
    }

    private static byte[] tlvValue(Object value) {
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof String) {
            byte[] b = hexToBytesSafe((String) value);
            return b == null ? new byte[0] : b;
        }
        return new byte[0];
    }

    private static void appendTlv(StringBuilder sb, String tag, byte[] value) {
        sb.append(tag.toUpperCase(Locale.US));
        int len = value.length;
        if (len < 0x80) {
            sb.append(String.format(Locale.US, "%02X", len));
        } else if (len < 0x100) {
            sb.append("81").append(String.format(Locale.US, "%02X", len));
        } else {
            sb.append("82").append(String.format(Locale.US, "%04X", len));
        }
        sb.append(bytesToHex(value));
    }

    /** The entries of the map as TLV hex, tag hex as key and value bytes or hex as value. */
    public static String mapToString(Map map) {
        StringBuilder sb = new StringBuilder();
        if (map != null) {
            for (Object e : map.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                appendTlv(sb, String.valueOf(entry.getKey()), tlvValue(entry.getValue()));
            }
        }
        return sb.toString();
    }

    /** A leading byte (the timeout) followed by the TLV of the map. */
    public static byte[] buildTlv(int first, Map map) {
        return hexToBytes(String.format(Locale.US, "%02X", first & 0xFF) + mapToString(map));
    }

    /** Text of a menu or language record: the country code, then the record as ASCII. */
    public static String buildMenuText(byte countryCode, byte[] info, int length) {
        int n = Math.min(length, info.length);
        StringBuilder sb = new StringBuilder(String.format(Locale.US, "%02X", countryCode));
        for (int i = 2; i < n; i++) {
            char c = (char) (info[i] & 0xFF);
            sb.append(c >= 0x20 && c < 0x7F ? c : ' ');
        }
        return sb.toString().trim();
    }

    /** Card data from a reply: the raw bytes, their hex, and TLV when the data is a template. */
    public static void parseCardData(byte[] data, CardData card) {
        if (data == null || card == null) {
            return;
        }
        card.rawData = data.clone();
        card.data = data.clone();
        card.hexData = bytesToHex(data);
        card.tlvFormat = data.length > 0 && ((data[0] & 0xFF) == 0xFF || (data[0] & 0xFF) == 0x70
                || (data[0] & 0xFF) == 0xDF);
        card.processed = false;
    }

    /** Reply of a framed exchange: status byte (byte 0 of a short reply) and the data after it. */
    public static boolean parseResponse(byte[] data, CardData card) {
        if (data == null || data.length == 0 || card == null) {
            return false;
        }
        card.status = data[0] & 0xFF;
        byte[] payload = new byte[data.length - 1];
        System.arraycopy(data, 1, payload, 0, payload.length);
        parseCardData(payload, card);
        return card.status == 0;
    }

    /** Magnetic-stripe data: the track text between its sentinels, kept raw and as hex. */
    public static void parseTrackData(byte[] data, CardData card) {
        parseCardData(data, card);
        if (data != null && card != null) {
            card.displayText = bytesToText(data).trim();
        }
    }

    public static void logBytes(byte[] data) {
        AudioLock.log("SDK::Data", bytesToHex(data));
    }

    public static void logIncoming(byte[] data) {
        AudioLock.log("SDK::Incoming", bytesToHex(data));
    }
}
