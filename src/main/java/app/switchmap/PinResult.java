package app.switchmap;

public enum PinResult {
    /** PIN was entered. */	ENTERED,
    /** PIN entry was bypassed. */	BYPASS,
    /** PIN entry was cancelled. */	CANCEL,
    /** Timeout occurred while waiting for PIN entry. */	TIMEOUT,
    /** Error occurred during PIN entry. */	KEY_ERROR,
    /** Entered PIN had a wrong length. */	WRONG_PIN_LENGTH,
    /** PIN was entered incorrectly. */	INCORRECT_PIN
}
