/*
 * Nineteen final outcomes a card transaction can report, from APPROVED to TIMEOUT.
 */
package app.switchmap;

public enum TransactionResult {
    APPROVED,
    TERMINATED,
    DECLINED,
    CANCELED_OR_TIMEOUT,
    CAPK_FAIL,
    NOT_ICC,
    CARD_BLOCKED,
    DEVICE_ERROR,
    CARD_NOT_SUPPORTED,
    MISSING_MANDATORY_DATA,
    NO_EMV_APPS,
    INVALID_ICC_DATA,
    CONDITION_NOT_SATISFIED,
    APPLICATION_BLOCKED,
    ICC_CARD_REMOVED,
    NOT_ACCEPTED,
    SELECT_APP_FAIL,
    CANCELED,
    TIMEOUT
}
