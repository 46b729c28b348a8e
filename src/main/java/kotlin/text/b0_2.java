package kotlin.text;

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

    /** Asks the user to connect the reader again before the mode changes. */
    public static void t(ReaderCallback callback) {
        callback.msgToConnectDevice();
    }
}
