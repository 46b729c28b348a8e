/*
 * Names six reader states; only their names and order are defined here.
 */
package app.switchmap;

public enum ReaderState {
	NOT_READY, IDLE, READY_TO_READ, PROCESSING, CARD_READ_SUCCESS, PROCESSING_ERROR_OR_CARD_NOT_REMOVED
}
