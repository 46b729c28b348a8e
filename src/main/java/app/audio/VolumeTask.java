/*
 * Runnable that sets the music stream volume. Mode 0 applies the maximum minus AudioConfig.volume
 * and, if the stream does not report that level afterwards, posts a follow-up task on
 * DefaultKeys.handler. Any other mode sets the volume to zero with the system volume UI shown.
 */
package app.audio;

import android.media.AudioManager;
import logging.DeviceLogger;

public final class VolumeTask implements Runnable {
    public final int mode;
    public final DefaultKeys controller;
    public final AudioManager audioManager;

    public VolumeTask(DefaultKeys controller, AudioManager audioManager, int mode) {
        this.mode = mode;
        this.controller = controller;
        this.audioManager = audioManager;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // e.g. a stream maximum of 15 and a configured volume of 2 requests level 12.
                int newMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioConfig.volume;
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newMaxVolume, 0);
                controller.getClass();
                DeviceLogger.info("[BBDeviceController] [Audio] setStreamVolume: " + newMaxVolume + " (2)");
                // The level is read back after setting it; on a mismatch, a q_2 built from this
                // task, the requested level and 1 is posted to the handler.
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != newMaxVolume) {
                    DefaultKeys.handler.post(new androidx.viewpager2.widget.q_2(this, newMaxVolume, 1));
                    return;
                }
                return;
            default:
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI);
                controller.getClass();
                return;
        }
    }
}
