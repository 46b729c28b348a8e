/*
 * Stands in for the card reader SDK's Bluetooth connector (the reader's classic and LE Bluetooth
 * link as the app's shrunk code names it): no reader can be had here. Only what the link's
 * broadcast receiver (ActionReceiver kind 4) reads: the link state, the adapter and the device it
 * connects to, the lock a bonding wait holds, and the callback told of a lost link.
 */
package cardreader;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.switchmap.BluetoothState;

public final class BluetoothConnector {

    /** Held by a thread waiting for bonding to end; notified when it ends. */
    public static final Object lock = new Object();

    public BluetoothState state = BluetoothState.IDLE;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothDevice device;
    public Callback callback;

    /** Told when the connected reader's link drops. */
    public interface Callback {
        void onDeviceDisconnected();
    }
}
