package app.switchmap;

/** Ways to capture PIN data. */
public enum PinEntryMode {
        /** %PIN data from phone. */ 	PHONE,
        /** %PIN data from keypad. */	KEYPAD
    }
