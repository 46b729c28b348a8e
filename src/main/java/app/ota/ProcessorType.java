/*
 * Names the device's two processors: the main processor and the coprocessor.
 */
package app.ota;

public enum ProcessorType {
    MAIN_PROCESSOR,
    COPROCESSOR
}
