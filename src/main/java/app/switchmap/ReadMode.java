/*
 * Selects whether a read takes the first item or the next one.
 */
package app.switchmap;

public enum ReadMode {
    READ_1ST,
    READ_NEXT
}
