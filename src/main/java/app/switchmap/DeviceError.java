package app.switchmap;

/** Enumeration of device errors. */
public enum DeviceError {
    /** Command is not available. */	CMD_NOT_AVAILABLE,
    /** Command is not supported. */    CMD_NOT_SUPPORT,
    /** Communication error occurred while connecting to the device. */	COMM_ERROR,
    /** Communication link is not initialized. */	COMM_LINK_UNINITIALIZED,
    /** CRC sanity check failed. */	CRC_ERROR,
    /** Device is busy. */	DEVICE_BUSY,
    /** Firmware is not supported. */	FIRMWARE_NOT_SUPPORTED,
    /** Invalid parameters. */	INPUT_INVALID,
    /** Cashback is not supported. */	CASHBACK_NOT_SUPPORTED,
    /** Communication timeout. */	TIMEOUT,
    /** Unknown error. */	UNKNOWN,
    /** Volume warning not accepted. */	VOLUME_WARNING_NOT_ACCEPTED,
    /** Waiting for device. */ 	WAITING_FOR_DEVICE,
    /** Invalid function under current mode. */	INVALID_FUNCTION_IN_CURRENT_MODE,
    /** Illegal state for device. */	ILLEGAL_STATE,
    /** Failed to start Bluetooth version 2. */	FAIL_TO_START_BTV2,
    /** Failed to start Bluetooth version 4. */	FAIL_TO_START_BTV4,
    /** Failed to start audio. */	FAIL_TO_START_AUDIO,
    /** Bluetooth version 4 is not supported. */	BTV4_NOT_SUPPORTED,
    /** Failed to start serial connection. */	FAIL_TO_START_SERIAL,
    /** Device can't be found to start USB connection. */	USB_DEVICE_NOT_FOUND,
    /** Permission to the USB device was denied. */	USB_DEVICE_PERMISSION_DENIED,
    /** USB is not supported. */	USB_NOT_SUPPORTED,
    /** Channel buffer is full. */	CHANNEL_BUFFER_FULL,
    /** Permission is denied to access bluetooth. */	BLUETOOTH_PERMISSION_DENIED,
    /** The current hardware does not support this interface. */	HARDWARE_NOT_SUPPORTED,
    /** Device is tampered. */	TAMPER,
    /** PCI device error. */	PCI_ERROR
}
