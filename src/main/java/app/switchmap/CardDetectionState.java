/*
 * Lists the seven states a card detection step can be in or end with.
 */
package app.switchmap;

public enum CardDetectionState {
    WAITING_FOR_CARD,
    CARD_DETECTED,
    WAITING_CARD_REMOVAL,
    CARD_REMOVED,
    TIMEOUT,
    CARD_NOT_SUPPORTED,
    MULTIPLE_CARD_DETECTED
}
