package app.switchmap;

/** Enumeration of encryption modes. */
public enum CipherMode {
    /** ECB mode, using TDES encryption algorithm. */  	TDES_ECB,
    /** CBC mode, using TDES encryption algorithm. */  	TDES_CBC,
    /** ECB mode, using AES encryption algorithm. */ 	    AES_ECB,
    /** CBC mode, using AES encryption algorithm. */      AES_CBC,
    /** ANSI X9.9 MAC mode. */                            MAC_ANSI_X9_9,
    /** ANSI X9.19 MAC mode. */                           MAC_ANSI_X9_19,
    /** MAC method 1. */                                  MAC_METHOD_1,
    /** MAC method 2. */                                  MAC_METHOD_2,
}
