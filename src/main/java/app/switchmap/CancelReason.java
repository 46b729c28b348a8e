package app.switchmap;

/**
 * Why a message display or button prompt stopped.
 */
public enum CancelReason {
	
	/**
	 * The operation was stopped by a command.
	 */	
	CANCELLED_BY_COMMAND,
	/**
	 * The message display ended.
	 */
	DISPLAY_END,
	/**
	 * The operation was stopped by pressing the confirm button.
	 */
	CONFIRM_BUTTON_PRESSED,
	/**
	 * The operation was stopped by pressing the cancel button.
	 */
	CANCEL_BUTTON_PRESSED,
	/**
	 * The operation was stopped due to the confirm button pressed timeout.
	 */
	BUTTON_CONFIRMATION_TIMEOUT
}
