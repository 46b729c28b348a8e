/*
 * Eight modes: triple-DES and AES, each in ECB and CBC, and four MAC methods.
 */
package app.audio;

public enum EncryptionMode {
    TDES_ECB,
    TDES_CBC,
    AES_ECB,
    AES_CBC,
    MAC_ANSI_X9_9,
    MAC_ANSI_X9_19,
    MAC_METHOD_1,
    MAC_METHOD_2;

    EncryptionMode() {
    }
}
