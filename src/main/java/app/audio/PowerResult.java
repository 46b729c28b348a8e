/*
 * Three power results: success, not yet powered on, or no response.
 */
package app.audio;

public enum PowerResult {
    SUCCESS,
    NOT_YET_POWER_ON,
    NO_RESPONSE;

    PowerResult() {
    }
}
