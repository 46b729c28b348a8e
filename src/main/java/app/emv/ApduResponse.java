package app.emv;

/** One reply from the reader: its payload and the status the parsers set. */
public final class ApduResponse {
    public byte[] data;
    public int status;
}
