package transport;

/**
 * The outgoing side of a reader link that frames are handed to as bytes (the audio output, a
 * pipe); the link is closed when the session ends.
 */
public abstract class CardFrameDecoder {
    public abstract void writeData(byte[] data);

    public abstract void onClose();
}
