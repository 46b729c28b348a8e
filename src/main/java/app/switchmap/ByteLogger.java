package app.switchmap;

import logging.DeviceLogger;

/**
 * The USB transport's trace of the bytes it moves: descriptors, HID reports and frames, as hex in
 * the SDK's log.
 */
public final class ByteLogger {

    private ByteLogger() {
    }

    public static void dump(byte[] data) {
        logBytes(data);
    }

    public static void logBytes(byte[] data) {
        if (data == null) {
            return;
        }
        DeviceLogger.log(HexUtil.bytesToHex(data));
    }
}
