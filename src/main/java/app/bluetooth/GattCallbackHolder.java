package app.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.support.v4.os.c_2;

/**
 * GATT callback of a BluetoothLeController: link state, service discovery (c_2's discovery branch)
 * and the notifications the reader sends, which are queued for readBytes.
 */
public final class GattCallbackHolder extends BluetoothGattCallback {
    public final BluetoothLeController controller;

    public GattCallbackHolder(BluetoothLeController controller) {
        this.controller = controller;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            BluetoothLeController.linked = false;
            controller.ready = false;
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        new c_2(gatt, this, status, 14, 0).run();
    }

    @Override
    public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        controller.onNotification(characteristic.getValue());
    }

    @Override
    public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        controller.onWritten(status == BluetoothGatt.GATT_SUCCESS);
    }
}
