package controller;

/**
 * A CA public key handed to the USB reader for loading: location, RID, index, modulus,
 * exponent, checksum and size, all as hex text.
 */
public final class CapkRequest {
    public String location;
    public String rid;
    public String index;
    public String modulus;
    public String exponent;
    public String checksum;
    public String size;
}
