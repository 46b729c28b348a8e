package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.x0_2;

import app.emv.EmvTerminal;
import app.emv.ReaderCallback;
import app.routing.AudioRouting;

/**
 * Watches the headset jack for the audio-jack reader: a plug with a microphone reports the reader
 * connected, an unplug (or the audio becoming noisy) disconnected, while monitoring is on.
 */
public final class HeadsetMonitor {
    /** The terminal built last; it owns the audio route. */
    public static EmvTerminal owner;

    public final ReaderCallback listener;
    public final Context context;
    public final x0_2 callback;
    public final AudioRouting routing;
    public final BroadcastReceiver receiver;
    public boolean registered;
    public volatile boolean busy;
    public volatile boolean enabled;
    /** Background reader of the audio path. */
    public PlaybackWorker worker;

    public HeadsetMonitor(ReaderCallback listener, Context context, x0_2 callback) {
        this.listener = listener;
        this.context = context;
        this.callback = callback;
        this.routing = new AudioRouting();
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                onHeadsetEvent(intent);
            }
        };
    }

    final void onHeadsetEvent(Intent intent) {
        if (!enabled) {
            return;
        }
        String action = intent.getAction();
        if ("android.intent.action.HEADSET_PLUG".equals(action)) {
            boolean plugged = intent.getIntExtra("state", 0) == 1 && intent.getIntExtra("microphone", 0) == 1;
            if (plugged) {
                listener.deviceConnected();
            } else {
                listener.deviceDisconnected();
            }
        } else if ("android.media.AUDIO_BECOMING_NOISY".equals(action)) {
            listener.deviceDisconnected();
        }
    }

    public final void setMonitoring(boolean on) {
        enabled = on;
    }

    public final void unregister() {
        enabled = false;
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }
}
