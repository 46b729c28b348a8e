package transport;

/** Writes frames to one of the reader's links (stream, GATT characteristic, hooked stream). */
public abstract class DataWriter {
    /** The link was reset; pending state is dropped. */
    public abstract void onReset();

    public abstract void write(byte[] data);
}
