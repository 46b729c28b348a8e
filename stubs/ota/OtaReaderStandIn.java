// Stands in for the card reader on the receiving end of an OTA update (app.ota.OtaDeviceLink): it
// takes the blocks in order (a block at offset 0 starts a new update), refuses one out of order, and on finish applies the image only when
// its CRC-32 matches, then reports the new version.
package ota;

import app.ota.OtaDeviceLink;

import java.io.ByteArrayOutputStream;
import java.util.Locale;
import java.util.zip.CRC32;

public final class OtaReaderStandIn implements OtaDeviceLink {
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public byte[] applied;
    public boolean connected = true;

    @Override
    public synchronized boolean writeBlock(int offset, byte[] block) {
        if (offset == 0) {
            received.reset();
        }
        if (!connected || offset != received.size()) {
            return false;
        }
        received.write(block, 0, block.length);
        return true;
    }

    @Override
    public synchronized boolean finish(String checksumHex) {
        byte[] image = received.toByteArray();
        CRC32 crc = new CRC32();
        crc.update(image);
        if (!String.format(Locale.US, "%08X", crc.getValue()).equalsIgnoreCase(checksumHex)) {
            return false;
        }
        applied = image;
        return true;
    }

    @Override
    public synchronized void disconnect() {
        connected = false;
    }
}
