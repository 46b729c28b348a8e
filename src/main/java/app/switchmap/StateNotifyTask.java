/*
 * Reports a connection change to the controller's listener when run: kind 0 calls onConnected,
 * every other kind calls onDisconnected.
 */
package app.switchmap;

import android.bluetooth.BluetoothDevice;

public final class StateNotifyTask implements Runnable {
	public final int kind;
	public final DeviceController callbacks;

	public void run() {
		if (kind == 0)
			callbacks.listener.onConnected();
		else
			callbacks.listener.onDisconnected();
	}

	public StateNotifyTask(DeviceController controller, BluetoothDevice device, int kind) {
		this.kind = kind;
		callbacks = controller;
	}
}
