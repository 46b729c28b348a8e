package com.fentazo.auctions.fcm;

/**
 * Posted when the device was registered for push messages.
 */
public final class DeviceRegistered {
}
