/*
 * Four outcome values, from SUCCESS to INVALID_SELECTION, with no behavior.
 */
package app.switchmap;

public enum ResultCode {

  SUCCESS,
  CANCEL,
  TIMEOUT,
  INVALID_SELECTION;
}
