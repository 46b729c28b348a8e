/*
 * Four reader operating modes: VAS, dual, single and payment.
 */
package app.switchmap;

public enum ReaderMode {
    VAS,
    DUAL,
    SINGLE,
    PAYMENT
}
