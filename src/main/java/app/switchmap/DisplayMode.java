/*
 * Chooses between a plain display and one with confirm buttons.
 */
package app.switchmap;

public enum DisplayMode {

	/**
	 * Display only
	 */
	DISPLAY_ONLY,
	DISPLAY_WITH_CONFIRM_BUTTONS
	
}
