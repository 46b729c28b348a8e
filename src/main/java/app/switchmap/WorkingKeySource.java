/*
 * Working key origins; CommandTask2 maps them, in declaration order, to codes 01 through 06 inside
 * DF5B.
 */
package app.switchmap;

public enum WorkingKeySource {

  BY_DEVICE_16_BYTES_RANDOM_NUMBER,
  BY_DEVICE_8_BYTES_RANDOM_NUMBER,
  BOTH,
  BY_SERVER_16_BYTES_WORKING_KEY,
  BY_SERVER_8_BYTES_WORKING_KEY,
  STORED_IN_DEVICE_16_BYTES_KEY;
}
