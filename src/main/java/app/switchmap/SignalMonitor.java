package app.switchmap;

/**
 * Collects the bits that BeatDetector decodes from the audio input into one reader frame, and
 * holds the timing bands the detector matches crossing intervals against. One bit cell lasts
 * windowSize samples of the 44.1 kHz input; the bands are fractions of it: a half cell is fast,
 * a whole cell normal, one and a half cells slow, two cells peak.
 */
public final class SignalMonitor {
    /** Rate of the input that the bit cells are measured in. */
    public static final double INPUT_RATE = 44100.0;

    public final double windowSize;
    public final double fastLow;
    public final double normalLow;
    public final double slowLow;
    public final double peakLow;
    public final double peakHigh;
    public final double ampLow;
    public final double ampHigh;
    public final int stallLimit;
    /** 2 keeps the detector's fixed levels instead of levels taken from the measured peaks. */
    public int state;
    /** A whole frame is in buffer (length bytes); the reader clears it after taking the frame. */
    public boolean ready;
    /** Bits of a frame are coming in. */
    public boolean receiving;
    public byte[] buffer = new byte[512];
    public int length;
    public int phase;
    public int bitCount;
    public int currentByte;

    public SignalMonitor(int sampleRate) {
        this.windowSize = INPUT_RATE / (sampleRate > 0 ? sampleRate : 4000);
        this.fastLow = 0.25 * windowSize;
        this.normalLow = 0.75 * windowSize;
        this.slowLow = 1.25 * windowSize;
        this.peakLow = 1.75 * windowSize;
        this.peakHigh = 2.25 * windowSize;
        // The same band BeatDetector.pushInterval accepts half-cell intervals in.
        this.ampLow = 0.35 * windowSize;
        this.ampHigh = 0.65 * windowSize;
        // Three cells without a crossing means the signal is gone.
        this.stallLimit = (int) (3 * windowSize);
    }

    public final void reset() {
        phase = 1;
        ready = false;
        receiving = false;
        length = 0;
        bitCount = 0;
        currentByte = 0;
    }

    public final int getPhase() {
        return phase;
    }

    /**
     * Phase 3 is data: entering it starts a new frame. Dropping back to phase 1 before a frame
     * is whole discards the bits received so far.
     */
    public final void setPhase(int newPhase) {
        if (newPhase == 3 && phase != 3 && !ready) {
            length = 0;
            bitCount = 0;
            currentByte = 0;
            receiving = true;
        } else if (newPhase == 1 && !ready) {
            receiving = false;
            length = 0;
            bitCount = 0;
        }
        phase = newPhase;
    }

    /**
     * Adds one decoded bit, most significant bit first. Symbol 2 is a cell that decoded to
     * neither bit, which spoils the frame. The frame is whole once its header (2 bytes), control
     * byte, big-endian body length, body and checksum byte are in.
     */
    public final void writeSymbol(int symbol) {
        if (ready || !receiving) {
            return;
        }
        if (symbol != 0 && symbol != 1) {
            receiving = false;
            length = 0;
            bitCount = 0;
            return;
        }
        currentByte = (currentByte << 1) | symbol;
        if (++bitCount < 8) {
            return;
        }
        if (length == buffer.length) {
            byte[] grown = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, grown, 0, length);
            buffer = grown;
        }
        buffer[length++] = (byte) currentByte;
        bitCount = 0;
        currentByte = 0;
        if (length >= 5 && length >= 6 + (((buffer[3] & 0xff) << 8) | (buffer[4] & 0xff))) {
            ready = true;
        }
    }
}
