package app.audio;

import java.io.ByteArrayOutputStream;

/**
 * The bit timing PeakTracker decodes the reader's audio signal with, and the frame its bits make
 * up. One bit cell lasts bitPeriod samples of the 44.1 kHz input; the bands are fractions of it:
 * lower is a half cell, middle a whole cell, upper one and a half, wide two cells, and the peak
 * window is the half-cell band PeakTracker.recordInterval averages over.
 */
public final class DetectorConfig {
    public static final double INPUT_RATE = 44100.0;

    public final int frequency;
    public final double bitPeriod;
    public final double lowerMin;
    public final double lowerMax;
    public final double middleMax;
    public final double upperMax;
    public final double wideMax;
    public final double peakMin;
    public final double peakMax;
    /** 2 keeps PeakTracker's fixed levels; which readers need that is not known, so 0 here. */
    public int kind = 0;
    public int state = 1;
    /** A status frame (as MacCommand writes them): 0xF1, type, flags, checksum. */
    public static final byte STATUS_MARK = -15;
    /**
     * The frame being received: a status frame, or type, flags, big-endian payload length,
     * payload and checksum (as DeviceCommand writes them).
     */
    public final ByteArrayOutputStream frame = new ByteArrayOutputStream();
    public int bitCount;
    public int currentByte;
    public boolean done;

    /** The signal's bit rate in Hz; 0 or less takes 4000. */
    public DetectorConfig(int frequency) {
        this.frequency = frequency > 0 ? frequency : 4000;
        this.bitPeriod = INPUT_RATE / this.frequency;
        this.lowerMin = 0.25 * bitPeriod;
        this.lowerMax = 0.75 * bitPeriod;
        this.middleMax = 1.25 * bitPeriod;
        this.upperMax = 1.75 * bitPeriod;
        this.wideMax = 2.25 * bitPeriod;
        this.peakMin = 0.35 * bitPeriod;
        this.peakMax = 0.65 * bitPeriod;
    }

    public final void init() {
        state = 1;
        frame.reset();
        bitCount = 0;
        currentByte = 0;
        done = false;
    }

    public final int getFrequency() {
        return frequency;
    }

    public final int getState() {
        return state;
    }

    /**
     * State 3 is data: entering it starts a new frame. Back in state 1, an unfinished frame is
     * dropped.
     */
    public final void setState(int newState) {
        if (!done && (newState == 3 && state != 3 || newState == 1)) {
            frame.reset();
            bitCount = 0;
            currentByte = 0;
        }
        state = newState;
    }

    /** Three cells without a level change mean the signal is gone. */
    public final int getIdleLimit() {
        return (int) (3 * bitPeriod);
    }

    /**
     * Adds one decoded bit, most significant first, while in state 3. Symbol 2 is a cell that
     * decoded to neither bit: the frame is dropped.
     */
    public final void pushBit(byte symbol) {
        if (done || state != 3) {
            return;
        }
        if (symbol != 0 && symbol != 1) {
            frame.reset();
            bitCount = 0;
            currentByte = 0;
            return;
        }
        currentByte = (currentByte << 1) | symbol;
        if (++bitCount < 8) {
            return;
        }
        frame.write(currentByte);
        bitCount = 0;
        currentByte = 0;
        byte[] bytes = frame.toByteArray();
        if (bytes[0] == STATUS_MARK) {
            done = bytes.length == 4;
            return;
        }
        int payloadLength = bytes.length >= 4 ? ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff) : 0;
        if (bytes.length >= 5 && bytes.length >= 5 + payloadLength) {
            done = true;
        }
    }

    /** A whole frame is in. */
    public final boolean isDone() {
        return done;
    }
}
