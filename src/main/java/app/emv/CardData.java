package app.emv;

/** Card data read from the reader, handed to ReaderCallback.swipeMSRData and TransactionData.card. */
public final class CardData {
    public byte[] data;
    public byte[] rawData;
    public String hexData;
    public String displayText;
    public int status;
    public int result;
    public int resultCode;
    /** Timeout code a worker reports instead of card data. */
    public int timeoutMs;
    public boolean followUpRequired;
    public boolean tlvFormat;
    public boolean processed;
}
