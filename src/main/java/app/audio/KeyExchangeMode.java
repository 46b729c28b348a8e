/*
 * Declares six plain constants with no fields, constructors or methods of their own.
 */
package app.audio;

public enum KeyExchangeMode {

    BY_DEVICE_16_BYTES_RANDOM_NUMBER,
    BY_DEVICE_8_BYTES_RANDOM_NUMBER,
    BOTH,
    BY_SERVER_16_BYTES_WORKING_KEY,
    BY_SERVER_8_BYTES_WORKING_KEY,
    STORED_IN_DEVICE_16_BYTES_KEY;

}
