/*
 * Converts between bytes and hex text, and passes an encoded command frame to SecretKeys.resample
 * with lengths taken from AudioConfig; DeviceCommand.toBytes returns its frame through encodeAudio
 * and also reads the static device field.
 */
package app.audio;

import app.security.SecretKeys;

public abstract class ByteUtil {

    public static final byte[] MAGIC_BYTES = new byte[]{-51, -47, -51, 31};
    public static DefaultKeys device;

     static {
        "0123456789ABCDEF".toCharArray();
    }

    /**
     * Adding 256 forces a three-digit base-16 string whose leading 1 is dropped, leaving two
     * lowercase digits: byte -1 gives 511, "1ff", "ff"; byte 10 gives 266, "10a", "0a".
     */
    public static String byteToHex(byte value) {
        return Integer.toString((value & 255) + 256, 16).substring(1);
    }

    /**
     * Example: frameCount 100 gives oldLength 200, and at 11025 Hz ceil(200 * 3.675) = 735. A rate
     * between 2999 and 3001 resamples with 0 in place of AudioConfig.gain.
     */
    public static byte[] encodeAudio(byte[] samples) {
        int oldLength = AudioConfig.frameCount * 2;
        int newLength = AudioConfig.frameSize;
        // 11025 Hz output stretches both lengths by the same factor
        if (AudioConfig.sampleRate == 11025.0) {
            oldLength = (int) Math.ceil(oldLength * 3.675D);
            newLength = (int) Math.ceil(newLength * 3.675D);
        }

        double sampleRate = AudioConfig.sampleRate;
        if (sampleRate > 2999.0 && sampleRate < 3001.0) {
            return SecretKeys.resample(samples, sampleRate, oldLength, newLength, 0);
        } else {
            return SecretKeys.resample(samples, sampleRate, oldLength, newLength, AudioConfig.gain);
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        return HexUtils.toHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
       return HexUtils.fromHex(hex);
    }
}
