/*
 * Three key kinds, TEK, TAK and TPK, with no fields or methods.
 */
package app.switchmap;

public enum KeyType {

  TEK,
  TAK,
  TPK;
}
