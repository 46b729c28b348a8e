/*
 * Four session errors: unsupported firmware, invalid session or vendor token, session not
 * initialized.
 */
package app.audio;

public enum SessionError {
    FIRMWARE_NOT_SUPPORTED,
    INVALID_SESSION,
    INVALID_VENDOR_TOKEN,
    SESSION_NOT_INITIALIZED;

    SessionError() {
    }
}
