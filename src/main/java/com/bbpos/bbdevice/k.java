package com.bbpos.bbdevice;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.audio.AudioConfig;
import app.switchmap.AudioPlayer;

/**
 * Shrunk runnable of the reader's audio side; kind 6 plays a frame to the reader through an
 * AudioPlayer, kind 18 turns the music stream down after the headset is unplugged.
 */
public final class k implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object data;

    public k(int kind, Object owner, Object data) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 6:
                play((AudioPlayer) owner, (byte[]) data);
                break;
            default:
                ((AudioManager) data).setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                break;
        }
    }

    /**
     * Plays the frame as the two-level signal BeatDetector decodes: every bit cell starts with a
     * level change; a cell whose bit equals the one before also changes level in its middle.
     * Lead-in cells all change in the middle (the detector locks on them), one whole cell marks
     * the start, and lead-out cells let the detector finish. A retry (player.playing toggled)
     * plays the signal inverted.
     */
    static void play(AudioPlayer player, byte[] frame) {
        int rate = 44100;
        int cell = Math.max(2, rate / Math.max(1, AudioConfig.sampleRate));
        // The detector needs 48 half cells in a row to lock, so the lead-in is at least 8 bytes.
        int leadIn = Math.max(AudioConfig.leadInLength, 8) * 8;
        int leadOut = Math.max(AudioConfig.leadOutLength, 2) * 8;
        int cells = leadIn + 1 + frame.length * 8 + leadOut;
        short[] samples = new short[cells * cell];
        short high = (short) (player.playing ? -20000 : 20000);
        int pos = 0;
        // level is where the previous cell ended; each cell starts by changing it.
        short level = (short) -high;
        for (int i = 0; i < leadIn; i++) {
            level = cell(samples, pos, cell, level, true);
            pos += cell;
        }
        level = cell(samples, pos, cell, level, false);
        pos += cell;
        int previous = 1;
        for (byte b : frame) {
            for (int bit = 7; bit >= 0; bit--) {
                int value = (b >> bit) & 1;
                level = cell(samples, pos, cell, level, value == previous);
                pos += cell;
                previous = value;
            }
        }
        for (int i = 0; i < leadOut; i++) {
            level = cell(samples, pos, cell, level, true);
            pos += cell;
        }
        synchronized (AudioPlayer.lock) {
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, samples.length * 2, AudioTrack.MODE_STATIC);
            player.audioTrack = track;
            track.write(samples, 0, samples.length);
            track.play();
            try {
                Thread.sleep(samples.length * 1000L / rate);
            } catch (InterruptedException ignored) {
            }
            player.onClose();
        }
    }

    /** Writes one cell after a cell that ended at level; returns the level it ends at. */
    private static short cell(short[] samples, int pos, int cell, short level, boolean split) {
        short start = (short) -level;
        for (int i = 0; i < cell; i++) {
            samples[pos + i] = split && i >= cell / 2 ? level : start;
        }
        return split ? level : start;
    }
}
