package app.switchmap;

/**
 * Two-byte command headers of the reader's frames (DataFrame.header), and the card tags the
 * select command asks for. The reader's own command numbers are not known here: the headers are
 * numbered in order, each with an even second byte, as frames that expect a reply have
 * (DataFrame.oddParity marks the ones that don't).
 */
public final class ApduConstants {
    public static final byte[] selectApdu = {0x01, 0x02};
    public static final byte[] readApdu = {0x01, 0x04};
    public static final byte[] setApdu = {0x01, 0x06};
    public static final byte[] CHECK_CARD = {0x01, 0x08};
    public static final byte[] INIT_KEY_LOAD = {0x01, 0x0A};
    public static final byte[] LOAD_WORKING_KEY = {0x01, 0x0C};
    public static final byte[] HEX_COMMAND = {0x01, 0x0E};
    public static final byte[] HEX_DATA = {0x01, 0x10};
    public static final byte[] BATCH_ITEM = {0x01, 0x12};

    // Commands the sender gives longer response timeouts (CommandSenderThread).
    public static final byte[] EXTENDED_TIMEOUT_COMMAND = {0x02, 0x02};
    public static final byte[] SEVENFOLD_TIMEOUT_COMMAND = {0x02, 0x04};
    public static final byte[] FOURFOLD_TIMEOUT_COMMAND = {0x02, 0x12};
    public static final byte[] FOURFOLD_TIMEOUT_COMMAND_SECOND = {0x02, 0x06};
    public static final byte[] FOURFOLD_TIMEOUT_COMMAND_THIRD = {0x02, 0x08};
    public static final byte[] FOURFOLD_TIMEOUT_COMMAND_FOURTH = {0x02, 0x0A};
    public static final byte[] TWELVEFOLD_TIMEOUT_COMMAND = {0x02, 0x0C};
    public static final byte[] THREEFOLD_TIMEOUT_COMMAND = {0x02, 0x14};
    public static final byte[] TWOFOLD_TIMEOUT_COMMAND = {0x02, 0x16};
    public static final byte[] TWOFOLD_TIMEOUT_COMMAND_SECOND = {0x02, 0x0E};
    public static final byte[] USB_TWOFOLD_TIMEOUT_COMMAND = {0x02, 0x10};

    /** The EMV card data tags: PAN (5A), track 2 (57), expiry (5F24), holder name (5F20). */
    public static final byte[] tagList = {0x5A, 0x57, 0x5F, 0x24, 0x5F, 0x20};
}
