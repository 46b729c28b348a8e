package app.switchmap;

import java.util.Locale;

/**
 * Hex and TLV helpers of the device controller: the frames' payloads are built as hex strings of
 * tag, BER length and value, and turned into bytes before they are sent.
 */
public final class HexUtil {
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    private HexUtil() {
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }

    public static String toHexString(byte[] data) {
        return data == null ? "" : bytesToHex(data);
    }

    public static String encodeHex(byte[] data) {
        return bytesToHex(data);
    }

    public static String toHexByte(byte b) {
        return bytesToHex(new byte[]{b});
    }

    /** Even length and only hex digits; the empty string is not hex. */
    public static boolean isHex(String s) {
        if (s == null || s.isEmpty() || s.length() % 2 != 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (Character.digit(s.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    public static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    public static byte[] decodeHex(String hex) {
        return hexToBytes(hex);
    }

    /** BER-TLV length of a value of that many bytes: 7F, 81FF, 82FFFF. */
    public static String lengthHex(int length) {
        if (length < 0x80) {
            return toHexByte((byte) length);
        }
        if (length < 0x100) {
            return "81" + toHexByte((byte) length);
        }
        return "82" + toHexByte((byte) (length >> 8)) + toHexByte((byte) length);
    }

    public static String lengthToHex(int length) {
        return lengthHex(length);
    }

    /** The value as a hex string of the given type's bytes, or null if it is not one. */
    public static String convert(Class<?> type, Object value) {
        if (type == byte[].class) {
            if (value instanceof byte[]) {
                return bytesToHex((byte[]) value);
            }
            if (value instanceof String && isHex((String) value)) {
                return ((String) value).toUpperCase(Locale.US);
            }
        }
        return null;
    }

    /**
     * The TLV of a parameter: hex strings and byte arrays as they are, numbers in as few
     * big-endian bytes as hold them, enums as their ordinal, booleans as 01/00. Null for a value
     * that cannot be encoded (not hex, negative, another type).
     */
    public static String tlvOf(Object value, String tag) {
        String hex;
        if (value instanceof byte[]) {
            hex = bytesToHex((byte[]) value);
        } else if (value instanceof String) {
            hex = convert(byte[].class, value);
        } else if (value instanceof Boolean) {
            hex = ((Boolean) value) ? "01" : "00";
        } else if (value instanceof Enum) {
            hex = toHexByte((byte) ((Enum<?>) value).ordinal());
        } else if (value instanceof Number) {
            long n = ((Number) value).longValue();
            if (n < 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            do {
                sb.insert(0, toHexByte((byte) n));
                n >>>= 8;
            } while (n != 0);
            hex = sb.toString();
        } else {
            return null;
        }
        if (hex == null || hex.isEmpty()) {
            return null;
        }
        return tag + lengthHex(hex.length() / 2) + hex;
    }
}
