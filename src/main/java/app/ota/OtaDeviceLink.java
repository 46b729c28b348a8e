package app.ota;

/**
 * The reader as the OTA engine sees it: takes the update in blocks and can be disconnected once
 * the update is over.
 */
public interface OtaDeviceLink {
    /** Writes one block of the update at offset; false when the reader refused it. */
    boolean writeBlock(int offset, byte[] block);

    /** The update is complete: the reader checks it against the checksum and applies it. */
    boolean finish(String checksumHex);

    void disconnect();
}
