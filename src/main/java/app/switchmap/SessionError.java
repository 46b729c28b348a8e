/*
 * Four errors a session can report, from firmware support to an uninitialized session.
 */
package app.switchmap;

public enum SessionError {
    SessionError_FirmwareNotSupported,
    SessionError_InvalidSession,
    SessionError_InvalidVendorToken,
    SessionError_SessionNotInitialized
}
