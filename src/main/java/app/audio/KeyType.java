/*
 * Declares three plain constants with no fields or methods of their own.
 */
package app.audio;

public enum KeyType {

    TEK,
    TAK,
    TPK;

}
