package app.switchmap;

import java.util.UUID;

/** GATT characteristics of the reader's Bluetooth LE link. */
public final class GattUuids {
    /** Written with acknowledgement: the transparent-UART receive characteristic of the module. */
    public static final UUID confirmedWriteCharacteristic = UUID.fromString("49535343-8841-43f4-a8d4-ecbe34729bb3");
}
