/*
 * Nine status codes for access to TLV tags, with SUCCESS first.
 */
package app.switchmap;

public enum TlvStatus {
    SUCCESS,
    TAG_NOT_FOUND,
    INVALID_LENGTH,
    INVALID_TLV_FORMAT,
    BOOTLOADER_NOT_SUPPORTED,
    TAG_NOT_ALLOWED_TO_ACCESS,
    USER_DEFINED_DATA_NOT_ENALBLED,
    TAG_NOT_WRITTEN_CORRECTLY,
    INVALID_VALUE
}
