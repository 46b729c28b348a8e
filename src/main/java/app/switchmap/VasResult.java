/*
 * Seven results a VAS read can return, SUCCESS first and a non-VAS card last.
 */
package app.switchmap;

public enum VasResult {
    SUCCESS,
    VAS_DATA_NOT_FOUND,
    VAS_DATA_NOT_ACTIVATED,
    USER_INTERVENTION_REQUIRED,
    INCORRECT_COMMAND_DATA,
    UNSUPPORTED_APP_VERSION,
    NON_VAS_CARD_DETECTED
}
