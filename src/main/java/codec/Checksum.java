package codec;

/**
 * The audio reader's check value: one byte, the XOR of the bytes it covers. Commands carry it
 * after their body (compute), and the reader's replies end with it (computeChecksum,
 * computeCrc).
 */
public final class Checksum {

    private Checksum() {
    }

    public static byte computeChecksum(byte[] data) {
        byte lrc = 0;
        for (byte b : data) {
            lrc ^= b;
        }
        return lrc;
    }

    public static int computeCrc(byte[] data) {
        return computeChecksum(data) & 0xff;
    }

    public static byte[] compute(byte[] data) {
        return new byte[]{computeChecksum(data)};
    }
}
