package kotlin.text;

import android.os.Handler;

import app.audio.CommandTask;
import app.audio.DefaultKeys;
import app.emv.ReaderCallback;

/** Shrunk helper; here the reader SDK's device-type values and its reconnect prompt. */
public final class b0_2 {
    /** The 28 device types, 1-based. */
    public static int[] _values$4() {
        int[] values = new int[28];
        for (int i = 0; i < values.length; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The 9 values of the int-valued enum the switch maps of app.switchmap are sized from, 1-based. */
    public static int[] _values$3() {
        return androidx.camera.core.impl.utils.h_2.d(9);
    }

    /** Asks the user to connect the reader again before the mode changes. */
    public static void t(ReaderCallback callback) {
        callback.msgToConnectDevice();
    }

    /** Posts the audio session's numbered callback (CommandTask's task id) on the handler. */
    public static void s(DefaultKeys session, int taskId, Handler handler) {
        handler.post(new CommandTask(session, taskId));
    }

    /** The ring slot offset steps from index: ((index + offset) % size + add) % ring, in 0..ring-1. */
    public static int c(int index, int offset, int size, int add, int ring) {
        return ((index + offset) % size + add) % ring;
    }
}
