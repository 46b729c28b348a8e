package androidx.core.provider;

import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import app.audio.AspectRatioType;
import app.audio.BatteryLevel;
import app.audio.ByteUtil;
import app.audio.DefaultKeys;
import app.audio.EntryMode;
import app.audio.TagWriteResult;
import logging.DeviceLogger;

/**
 * Shrunk runnable of the audio reader: kinds 13 to 19 hand a result to the listener (posted on
 * the session's handler), 20 and 21 run on their own thread.
 */
public final class n_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public n_2(int kind, Object owner, Object value) {
        this.a = kind;
        this.b = owner;
        this.c = value;
    }

    @Override
    public final void run() {
        switch (a) {
            case 13:
                DefaultKeys.settings.onReturnAidInfo((app.audio.BatteryLevel) c);
                return;
            case 15:
                DefaultKeys.settings.onReturnKeyInfo((EntryMode) c);
                return;
            case 16:
                DefaultKeys.settings.onReturnCAPKList((List) c);
                return;
            case 17:
                DefaultKeys.settings.onReturnTagStatus((TagWriteResult) c);
                return;
            case 18:
                DefaultKeys.settings.onRequestSelectApplication((ArrayList) c);
                return;
            case 19:
                DefaultKeys.settings.onReturnTerminalConfig((AspectRatioType) c);
                return;
            case 20:
                // The headset was unplugged: the music stream goes back to silent.
                ((AudioManager) c).setStreamVolume(3, 0, 0);
                DeviceLogger.log("[BBDeviceController] [Audio] setStreamVolume: 0 (3)");
                return;
            case 21:
                // A frame with a command the parser does not handle.
                DeviceLogger.log("[MessageParser] unhandled frame: "
                        + ByteUtil.bytesToHexString((byte[]) c));
                return;
            default:
        }
    }
}
