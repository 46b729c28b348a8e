package app.audio;

/** Tones of the audio-jack reader's command queue. */
public final class CommandQueue {
    /** The 2400 Hz wake-up tone played before a reset. */
    public static final Object T_2400Hz = "2400Hz";
}
