package usb.reader;

/** Callback of the USB permission receiver, told about a device whose permission was refused. */
public interface DeviceCallback {
}
