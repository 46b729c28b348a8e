package app.security;

import app.audio.AudioConfig;

/**
 * The audio side's key part and its signal encoder: keyBytes is one of the parts the
 * configuration key is built from (ConfigCallbackTask), and resample turns a command frame into
 * the samples the AudioController plays (ByteUtil.encodeAudio).
 */
public final class SecretKeys {
    /** Hidden key part of the SDK; its bytes are not known here and are left as zeros. */
    public static final byte[] keyBytes = new byte[8];

    /** The output format of the audio track: 44100 Hz, 8-bit, two channels. */
    private static final int OUTPUT_RATE = 44100;

    private SecretKeys() {
    }

    /**
     * Encodes the frame at bitRate bits per second, after leadIn and before leadOut zero bits.
     * Each bit starts with a level change and a one bit changes level again half way (F2F), bytes
     * go least significant bit first. gain is the level in percent of full scale; 0 plays at full
     * scale. reverseOutput inverts the signal.
     */
    public static byte[] resample(byte[] frame, double bitRate, int leadIn, int leadOut, int gain) {
        int bits = leadIn + frame.length * 8 + leadOut;
        double samplesPerBit = OUTPUT_RATE / bitRate;
        int total = (int) Math.ceil(bits * samplesPerBit);
        byte[] out = new byte[total * 2];
        int amplitude = gain <= 0 ? 127 : Math.min(127, 127 * gain / 100);
        int level = AudioConfig.reverseOutput ? -1 : 1;
        int sample = 0;
        for (int bit = 0; bit < bits; bit++) {
            int index = bit - leadIn;
            boolean one = index >= 0 && index < frame.length * 8 && ((frame[index / 8] >> (index % 8)) & 1) == 1;
            int end = (int) Math.round((bit + 1) * samplesPerBit);
            int middle = (int) Math.round((bit + 0.5) * samplesPerBit);
            level = -level;
            for (; sample < end && sample < total; sample++) {
                if (one && sample == middle) {
                    level = -level;
                }
                byte value = (byte) (128 + level * amplitude);
                out[sample * 2] = value;
                out[sample * 2 + 1] = value;
            }
        }
        return out;
    }
}
