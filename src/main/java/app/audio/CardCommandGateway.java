package app.audio;

import android.media.AudioTrack;

import app.emv.EmvTerminal;

import com.google.common.graph.t0_2;

/**
 * Plays the audio-jack reader's commands: the track holder, the session state whose tone runs,
 * the configuration in use, and the signal waiters block on until a reply or shutdown.
 */
public final class CardCommandGateway {
    public final MiddlewareSessionState sessionState = new MiddlewareSessionState();
    public final Object config = new Object();
    public final Object signal = new Object();
    public t0_2 player = new t0_2(EmvTerminal.deviceMode, null);
    public int configuration;
    public byte[] lastPlayed;

    /** Configuration 0 for most modes, 2 for modes 4, 5, 8 and 14. */
    public final void configure(int configuration) {
        this.configuration = configuration;
    }

    public final void play(byte[] data) {
        lastPlayed = data;
    }

    /** Stops the track and wakes the waiters. */
    public final void close() {
        AudioTrack track = (AudioTrack) player.e;
        if (track != null) {
            track.release();
            player.e = null;
        }
        synchronized (signal) {
            signal.notifyAll();
        }
    }
}
