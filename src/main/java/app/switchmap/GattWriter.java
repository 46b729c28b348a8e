/*
 * Sends a byte array to a BLE characteristic in pieces of chunkSize bytes, 18 unless changed, so
 * 40 bytes go out as 18, 18 and 4. For the confirmed-write characteristic each piece waits on the
 * shared lock object until another thread notifies it. For any other characteristic the pieces are
 * written back to back with a 10 ms pause.
 */
package app.switchmap;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public final class GattWriter extends transport.DataWriter {

    public int chunkSize = 18;
    public final BluetoothGattCharacteristic characteristic;
    public final BluetoothGatt gatt;
    /**
     * Must be the same object that is notified when a write completes, since each confirmed piece
     * blocks in lock.wait() until then.
     */
    public final Object lock;

    public GattWriter(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, Object lockObj) {
        gatt = bluetoothGatt;
        characteristic = bluetoothGattCharacteristic;
        lock = lockObj;
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final synchronized void write(byte[] data) {
        BluetoothGattCharacteristic characteristic=this.characteristic;
        if (characteristic.getUuid().equals(GattUuids.confirmedWriteCharacteristic)) {
            int offset = 0;
            int remaining = data.length;
            while (offset<remaining) {
                byte[] chunk = new byte[Math.min(chunkSize, remaining - offset)];
                System.arraycopy(data, offset, chunk, 0, chunk.length);
                characteristic.setValue(chunk);
                // Waits until the write callback notifies the lock before the next chunk.
                synchronized (lock) {
                    // If the stack refuses a piece, the rest of the data is dropped and write
                    // returns without telling the caller.
                    if (!gatt.writeCharacteristic(characteristic)) {
                        return;
                    }
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    offset += chunkSize;
                }
            }
            return;
        }
        int offset = 0;
        while (offset<data.length) {
            byte[] chunk = new byte[Math.min(chunkSize, data.length - offset)];
            System.arraycopy(data, offset, chunk, 0, chunk.length);
            characteristic.setValue(chunk);
            gatt.writeCharacteristic(characteristic);
            try {
                Thread.sleep(10L);
            } catch (InterruptedException ignored) {
            }
            offset += chunkSize;
        }
    }
}
