package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import logging.DeviceLogger;
import app.ota.OtaController;
import app.switchmap.ConnectionType;

public final class HeadsetReceiver extends BroadcastReceiver {
    public final DefaultKeys controller;
    public boolean headsetPlugged = false;
    public boolean plugEventSeen = false;
    public final DefaultKeys deviceState;

    public HeadsetReceiver(DefaultKeys controller, DefaultKeys deviceState) {
        this.controller = controller;
        this.deviceState = deviceState;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Plug events are handled only in states 1 and 2.
        if (this.deviceState.state != 2 && this.deviceState.state != 1) {
            return;
        }
        if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
            this.plugEventSeen = true;
            int plugState = intent.getExtras().getInt("state");
            int microphone = intent.getExtras().getInt("microphone");
            // Counts as plugged only when the plug state and microphone flags are both nonzero; a
            // headset with no mic does not count.
            this.headsetPlugged = !(plugState == 0 || microphone == 0);
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            if (this.headsetPlugged) {
                DefaultKeys.loadSettings(false);
                if (DefaultKeys.ready) {
                    kotlin.text.b0_2.s(this.deviceState, 1, DefaultKeys.handler);
                }
                // On these models recording is stopped, paused 200 ms and restarted after a plug.
                if (Build.MODEL.equalsIgnoreCase("DROID Pro") || Build.MODEL.equalsIgnoreCase("DROID2") || Build.MODEL.equalsIgnoreCase("DROIDX") || Build.MODEL.equalsIgnoreCase("MB612") || Build.MODEL.equalsIgnoreCase("ME525+")) {
                    if (DefaultKeys.audioPlayer.recording) {
                        DefaultKeys.audioPlayer.stop();
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            DefaultKeys.audioPlayer.start2();
                        } catch (Exception e) {
                        }
                    }
                }
                this.controller.adjustVolume();
                if (this.deviceState.state == 1) {
                    this.controller.startTransaction();
                }
            } else {
                if (DefaultKeys.ready) {
                    if (ReaderController.libraryLoaded) {
                        try {
                            OtaController.getInstance(null, null).reportCommError("", true);
                        } catch (Throwable e) {
                        }
                    }
                    DefaultKeys.commLink.stopWorker();
                    kotlin.text.b0_2.s(this.deviceState, 2, DefaultKeys.handler);
                }
                // On unplug, a USB channel is closed; if it was audio, the transaction is
                // restarted in state 1.
                if (DefaultKeys.usbMode) {
                    ConnectionType connectionType = DefaultKeys.channel.getConnectionType();
                    DefaultKeys.usbMode = false;
                    DefaultKeys.channel.disconnect();
                    DefaultKeys.channel.release();
                    DefaultKeys.channel = null;
                    if (connectionType == ConnectionType.AUDIO) {
                        this.controller.state = 1;
                        this.controller.startTransaction();
                    }
                }
                DefaultKeys.cardData = null;
                if (!DefaultKeys.usbMode) {
                    this.controller.checkNotDeleted();
                } else {
                    this.controller.getClass();
                }
                DefaultKeys.started = true;
                DefaultKeys.commLink.stopWorker();
                // The unplug volume is reset on a separate thread when volumeThread is set;
                // otherwise maximum on one model and zero on the rest.
                if (AudioConfig.volumeThread) {
                    new Thread(new androidx.core.provider.n_2(20, this, audioManager)).start();
                } else if (Build.MODEL.equalsIgnoreCase("vivo S11t")) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    this.controller.getClass();
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    this.controller.getClass();
                    DeviceLogger.log("[BBDeviceController] [Audio] setStreamVolume: 0 (3)");
                }
            }
        }
    }
}
