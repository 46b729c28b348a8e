package app.switchmap;

/** Enumeration of padding schemes. */
public enum PaddingScheme {
        /** Zero padding mode. */	ZERO_PADDING,
        /** PKCS7 padding mode. */	PKCS7
    }
