package app.switchmap;

/** Enumeration of LED modes. */
public enum LedMode {
    /** Sets the LED to its default mode. */  	DEFAULT,
    /** Sets the LED to ON. */ 	ON,
    /** Sets the LED to OFF. */	OFF,
    /** Sets the LED to FLASH. */	FLASH
}
