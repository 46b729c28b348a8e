/*
 * Names the two kinds of configuration an OTA update can target: firmware and customized.
 */
package app.ota;

public enum ConfigType {
    FIRMWARE_CONFIG,
    CUSTOMIZED_CONFIG
}
