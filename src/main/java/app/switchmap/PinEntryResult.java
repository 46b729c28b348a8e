/*
 * Five ways a PIN entry prompt can end, including timeout and bypass.
 */
package app.switchmap;

public enum PinEntryResult {
    ENTERED,
    TIMEOUT,
    CANCEL,
    WRONG_LENGTH,
    BYPASS
}
