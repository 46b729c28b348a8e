package app.routing;

import android.media.AudioTrack;

import app.emv.EmvTerminal;

import com.google.common.graph.t0_2;

/**
 * The audio route of the audio-jack reader: the track holder that plays the commands, the pending
 * route change, and the locks its waiters block on.
 */
public final class AudioRouting {
    public final Object lock = new Object();
    public final Object waitLock = new Object();
    public final AudioRouteState state = new AudioRouteState();
    public final Object helper = new Object();
    public t0_2 trackHolder = new t0_2(EmvTerminal.deviceMode, null);

    /** Stops and releases the track being played. */
    public final void stop() {
        t0_2 holder = trackHolder;
        AudioTrack track = (AudioTrack) holder.e;
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException e) {
                // not playing
            }
            track.release();
            holder.e = null;
        }
    }
}
