package codec;

/**
 * Base64 groups for base64.Base64OutputStream: 3 bytes to 4 characters and back. Option bit 16
 * selects the URL-safe alphabet ('-' and '_').
 */
public final class ByteEncoder {
    public static final int URL_SAFE = 16;
    public static final byte EQUALS_SIGN = (byte) '=';
    /** Decodabet mark for whitespace, skipped by decoders. */
    public static final byte WHITE_SPACE_ENC = -5;
    /** Decodabet mark for the padding sign. */
    public static final byte EQUALS_SIGN_ENC = -1;
    /** Decodabet mark for bytes outside the alphabet. */
    public static final byte INVALID_ENC = -9;

    private static final byte[] STANDARD_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte[] URL_SAFE_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
    private static final byte[] STANDARD_DECODABET = decodabet(STANDARD_ALPHABET);
    private static final byte[] URL_SAFE_DECODABET = decodabet(URL_SAFE_ALPHABET);

    private ByteEncoder() {
    }

    private static byte[] decodabet(byte[] alphabet) {
        byte[] table = new byte[128];
        java.util.Arrays.fill(table, INVALID_ENC);
        for (int i = 0; i < alphabet.length; i++) {
            table[alphabet[i]] = (byte) i;
        }
        table[' '] = WHITE_SPACE_ENC;
        table['\t'] = WHITE_SPACE_ENC;
        table['\n'] = WHITE_SPACE_ENC;
        table['\r'] = WHITE_SPACE_ENC;
        table[EQUALS_SIGN] = EQUALS_SIGN_ENC;
        return table;
    }

    private static byte[] getAlphabet(int options) {
        return (options & URL_SAFE) != 0 ? URL_SAFE_ALPHABET : STANDARD_ALPHABET;
    }

    /** The 128-entry table from a character to its 6-bit value, or one of the marks above. */
    public static byte[] getDecodabet(int options) {
        return (options & URL_SAFE) != 0 ? URL_SAFE_DECODABET : STANDARD_DECODABET;
    }

    /**
     * Encodes numSigBytes (1 to 3) bytes of source from srcOffset into 4 characters of destination
     * at destOffset, padding with '=' for a short group.
     */
    public static byte[] encode3to4(int srcOffset, int numSigBytes, int destOffset, int options,
            byte[] source, byte[] destination) {
        byte[] alphabet = getAlphabet(options);
        int inBuff = (numSigBytes > 0 ? ((source[srcOffset] << 24) >>> 8) : 0)
                | (numSigBytes > 1 ? ((source[srcOffset + 1] << 24) >>> 16) : 0)
                | (numSigBytes > 2 ? ((source[srcOffset + 2] << 24) >>> 24) : 0);
        destination[destOffset] = alphabet[inBuff >>> 18];
        destination[destOffset + 1] = alphabet[(inBuff >>> 12) & 0x3f];
        destination[destOffset + 2] = numSigBytes > 1 ? alphabet[(inBuff >>> 6) & 0x3f] : EQUALS_SIGN;
        destination[destOffset + 3] = numSigBytes > 2 ? alphabet[inBuff & 0x3f] : EQUALS_SIGN;
        return destination;
    }

    /**
     * Decodes 4 characters of source from srcOffset into destination from 0; returns the number of
     * bytes written: 1 or 2 when the group ends in padding, else 3.
     */
    public static int decode4to3(byte[] source, int srcOffset, byte[] destination, int options) {
        byte[] decodabet = getDecodabet(options);
        if (source[srcOffset] == EQUALS_SIGN || source[srcOffset + 1] == EQUALS_SIGN) {
            throw new IllegalArgumentException("Base64 padding in the first two characters of a group");
        }
        int outBuff = ((decodabet[source[srcOffset] & 0x7f] & 0xFF) << 18)
                | ((decodabet[source[srcOffset + 1] & 0x7f] & 0xFF) << 12);
        if (source[srcOffset + 2] == EQUALS_SIGN) {
            destination[0] = (byte) (outBuff >>> 16);
            return 1;
        }
        outBuff |= (decodabet[source[srcOffset + 2] & 0x7f] & 0xFF) << 6;
        if (source[srcOffset + 3] == EQUALS_SIGN) {
            destination[0] = (byte) (outBuff >>> 16);
            destination[1] = (byte) (outBuff >>> 8);
            return 2;
        }
        outBuff |= decodabet[source[srcOffset + 3] & 0x7f] & 0xFF;
        destination[0] = (byte) (outBuff >>> 16);
        destination[1] = (byte) (outBuff >>> 8);
        destination[2] = (byte) outBuff;
        return 3;
    }
}
