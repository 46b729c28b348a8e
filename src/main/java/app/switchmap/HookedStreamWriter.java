/*
 * Writes each byte array straight to the wrapped stream. When CommandDispatcher.powerSavingFlag
 * and powerSavingMode are both 1, it calls hardwareHelper.powerUp() before the write and
 * powerDown() after it. An IOException is printed and not passed on.
 */
package app.switchmap;

import java.io.IOException;
import java.io.OutputStream;

public final class HookedStreamWriter extends transport.DataWriter {
    public final OutputStream stream;

    public HookedStreamWriter(OutputStream outputStream) {
        stream = outputStream;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void write(byte[] data) {
        try {
            if (CommandDispatcher.powerSavingFlag == 1 && CommandDispatcher.powerSavingMode == 1) {
                BBDeviceController.hardwareHelper.powerUp();
            }
            stream.write(data);
            if (CommandDispatcher.powerSavingFlag == 1 && CommandDispatcher.powerSavingMode == 1) {
                BBDeviceController.hardwareHelper.powerDown();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
