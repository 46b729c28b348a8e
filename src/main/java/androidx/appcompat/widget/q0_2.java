package androidx.appcompat.widget;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import app.audio.AudioConfig;
import app.audio.DefaultKeys;
import app.audio.DeviceCommand;
import app.audio.ErrorCode;

/**
 * Shrunk runnable; here kind 1 sends one 240-byte piece of the audio session's hex data
 * (DefaultKeys.sendChunk, started by loadHexData), framed like android.support.v4.os.c_2's data
 * chunks: header, total pieces, 1-based running index, then the piece.
 */
public final class q0_2 implements Runnable {
    public final DefaultKeys a;
    public final Hashtable b;
    public final byte[] c;
    public final int d;
    public final int e;

    public q0_2(DefaultKeys session, Hashtable data, byte[] chunk, int length, int kind) {
        this.a = session;
        this.b = data;
        this.c = chunk;
        this.d = length;
        this.e = kind;
    }

    @Override
    public final void run() {
        if (e != 1 || !a.awaitCardData()) {
            return;
        }
        if (DefaultKeys.usbMode) {
            a.reportError(ErrorCode.CMD_NOT_AVAILABLE, "");
            return;
        }
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(AudioConfig.commandHeader);
        frame.write((int) Math.ceil(((double) DefaultKeys.responseData.length) / 240.0d));
        frame.write(++DefaultKeys.chunkIndex);
        frame.write(c, 0, d);
        DefaultKeys.transactionHandler.reset();
        // The command code of a hex-data piece is not known; the data-chunk code (104) is used.
        if (!DefaultKeys.sendCommand(new DeviceCommand(frame.toByteArray(), (byte) 104))) {
            a.reportError(ErrorCode.DEVICE_BUSY, "");
        }
    }
}
