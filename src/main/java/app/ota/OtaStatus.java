/*
 * Result codes passed with each OTA listener callback and to the device controller's end method.
 */
package app.ota;

public enum OtaStatus {
    SUCCESS,
    BATTERY_LOW_ERROR,
    SETUP_ERROR,
    DEVICE_COMM_ERROR,
    SERVER_COMM_ERROR,
    FAILED,
    STOPPED,
    NO_UPDATE_REQUIRED,
    INCOMPATIBLE_FIRMWARE_HEX,
    INCOMPATIBLE_CONFIG_HEX
}
