/*
 * Two-valued outcome type with SUCCESS and FAIL constants.
 */
package app.audio;

public enum BinaryResult {
    SUCCESS,
    FAIL
}
