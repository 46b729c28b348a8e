/*
 * Two padding choices: zero bytes or PKCS7.
 */
package app.audio;

public enum PaddingType {
    ZERO_PADDING,
    PKCS7;

    PaddingType() {
    }
}
