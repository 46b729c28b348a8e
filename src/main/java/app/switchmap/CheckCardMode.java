package app.switchmap;

/** How the reader looks for a card: swipe, insert, tap, manual entry, QR code and their mixes. */
public enum CheckCardMode {
    SWIPE_OR_INSERT, INSERT, INSERT_OR_TAP, SWIPE, SWIPE_OR_INSERT_OR_TAP, SWIPE_OR_TAP, TAP,
    MANUAL_PAN_ENTRY, QR_CODE
}
