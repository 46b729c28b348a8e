package app.audio;

/**
 * A CA public key of the reader (RID, index, modulus, exponent, checksum, where it is stored and its
 * size, expiry), and the terminal data the reader reports in the same record type.
 */
public final class CapkData {
    public String rid;
    public String index;
    public String keyIndex;
    public String caPublicKeyIndex;
    public String modulus;
    public String exponent;
    public String checksum;
    public String expiry;
    public String location;
    public String size;
    public String terminalType;
    public boolean isSupportExternPin;
    public boolean isSupportDisplayLanguageMenu;
    public boolean isPinRequired;
    public boolean isSupportSM;
    public String emvOption;
    public String _9F1AValue;
}
