/*
 * Sets the music stream volume as a task: kind 0 sets it to maximum minus AudioConfig.volumeStep
 * without showing UI, kind 1 mutes it showing the system volume UI, and any other kind sets
 * maximum minus step with the UI.
 */
package app.switchmap;

import android.media.AudioManager;
import app.audio.AudioConfig;

public final class VolumeAdjustTask implements Runnable {
	public final int kind;
	public final BBDeviceController callbacks;
	public final AudioManager audioManager;

	public void run() {
		switch (kind) {
		case 0:  audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioConfig.volumeStep, 0);
			// If the stream did not take the requested level, such as 13 when the maximum is 15
			// and the step is 2, a ReaderRunnable with code 0 is posted to the controller's
			// handler.
			if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioConfig.volumeStep)
				callbacks.handler.post(new ReaderRunnable(0, this));
			break;

		case 1:  audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_SHOW_UI); break;

		default: audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) - AudioConfig.volumeStep, AudioManager.FLAG_SHOW_UI); break;
		}
	}

	public VolumeAdjustTask(BBDeviceController callbacks, AudioManager audioManager, int kind) {
		this.kind = kind;
		this.callbacks = callbacks;
		this.audioManager = audioManager;
	}
}
