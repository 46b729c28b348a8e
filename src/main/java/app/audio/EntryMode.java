/*
 * Lists nine entry modes: single, combined, manual PAN entry and QR code.
 */
package app.audio;

public enum EntryMode
{
    SWIPE, INSERT, TAP, SWIPE_OR_INSERT, SWIPE_OR_TAP, INSERT_OR_TAP, SWIPE_OR_INSERT_OR_TAP, MANUAL_PAN_ENTRY, QR_CODE;
}
