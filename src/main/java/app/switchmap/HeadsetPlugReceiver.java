/*
 * Reacts to headset-plug broadcasts for a BBDeviceController. It records that an event arrived and
 * whether a headset with a microphone is present, then runs connect or teardown steps only when
 * the controller's own headsetPlugged flag is set. A plug-in resets two CommandDispatcher flags
 * and posts event 25. An unplug stops the transaction, releases and clears the shared commLink,
 * disconnects audio mode and posts event 28. In AUDIO mode the plug-in path adjusts volume and the
 * unplug path closes the command channel, and every unplug ends by setting the music stream
 * volume.
 */
package app.switchmap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;

import app.audio.DefaultKeys;
import app.audio.ReaderController;
import app.ota.OtaController;
import app.audio.AudioConfig;

public final class HeadsetPlugReceiver extends BroadcastReceiver {
    public final BBDeviceController controller;
    public boolean headsetPlugged = false;
    public boolean receivedPlugEvent = false;

    public HeadsetPlugReceiver(BBDeviceController controller) {
        this.controller = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.getAction();
        if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
            this.receivedPlugEvent = true;
            // Bundle.getInt gives 0 for a missing extra, so a headset reported without a
            // microphone is treated as unplugged.
            int state = intent.getExtras().getInt("state");
            int microphone = intent.getExtras().getInt("microphone");
            this.headsetPlugged = state != 0 && microphone != 0;
            AudioManager audioManager = (AudioManager)context.getSystemService("audio");
            if (this.headsetPlugged) {
                if (this.controller.headsetPlugged) {
                    CommandDispatcher.isLegacyMode = false;
                    CommandDispatcher.isDisplayPending = false;
                    BBDeviceController.postEvent(this.controller, 25, this.controller.handler);
                }

                // Failures from the mode lookup or the volume adjustment are swallowed, so this
                // path never throws out of onReceive.
                try {
                    if (this.controller.getCurrentMode() != null && this.controller.getCurrentMode() == ConnectionType.AUDIO) {
                        this.controller.adjustVolume();
                    }
                } catch (Exception ignored) {
                }
            } else {
                if (this.controller.headsetPlugged) {
                    if (BBDeviceController.loggingEnabled) {
                        // Reporting is best effort: any Throwable is dropped so the teardown below
                        // still runs.
                        try {
                            OtaController.getInstance(null, null);
                            OtaController.reportCommError("Audio device unplugged", true);
                        } catch (Throwable ignored) {

                        }
                    }

                    CommandDispatcher.isLegacyMode = false;
                    ReaderController commLink = BBDeviceController.commLink;
                    if (commLink != null) {
                        DefaultKeys session = commLink.session;
                        // Teardown runs in sequence: the channel closes when usbMode is set, the
                        // session's transaction stops, the link is released, and only then is the
                        // shared static cleared.
                        if (DefaultKeys.usbMode) {
                            DefaultKeys.closeChannel();
                        }

                        session.stopTransaction();
                        BBDeviceController.commLink.release();
                        BBDeviceController.commLink = null;
                        if (this.controller.getCurrentMode() == ConnectionType.AUDIO) {
                            CommandDispatcher.disconnect(ConnectionType.AUDIO);
                            this.controller.handleDisconnected();
                        }
                    }

                    // Posted whether or not a link existed, as long as the controller's flag was
                    // set.
                    BBDeviceController.postEvent(this.controller, 28, this.controller.handler);
                }

                try {
                    if (this.controller.getCurrentMode() != null && this.controller.getCurrentMode() == ConnectionType.AUDIO) {
                        DeviceSession channel = CommandDispatcher.commandChannel;
                        if (channel != null) {
                            channel.close();
                        }
                    }
                } catch (Exception ignored) {
                }

                // When adjustVolumeAsync is set, the AudioManager is handed to a new thread. One
                // device model matched by Build.MODEL gets the music stream's maximum, and every
                // other model gets 0.
                if (AudioConfig.adjustVolumeAsync) {
                    new Thread(new com.bbpos.bbdevice.k(18, this, audioManager)).start();
                } else if (Build.MODEL.equalsIgnoreCase("vivo S11t")) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                }
            }
        }

    }


}
