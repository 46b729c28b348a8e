package app.audio;

/**
 * A frame for the audio link: the type code and flags every command and status carries, and its
 * encoding into the samples that are played (toBytes).
 */
public abstract class CodecHeader {
    public byte typeCode;
    public byte flags;
    /** Hidden key part of the SDK (ConfigCallbackTask); not known here and left as zeros. */
    public static final byte[] keyBytes = new byte[8];

    public CodecHeader(byte typeCode, byte flags) {
        this.typeCode = typeCode;
        this.flags = flags;
    }

    public abstract byte[] toBytes();
}
