package usb.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

import androidx.compose.foundation.text.g0_2;

import app.audio.AudioLock;

/**
 * Broadcast receiver for handling the result of USB permission requests dispatched
 * from a USB reader driver. A grant is passed to the driver's listener and a
 * denial to the configured device callback.
 */
public final class UsbPermissionReceiver extends BroadcastReceiver {
	
	public final UsbReaderDriver driver;
	public final DeviceCallback callback;

	/**
	 * Creates a receiver bound to a USB reader driver and callback.
	 *
	 * @param driver the USB driver initiating the permission request.
	 * @param callback callback notified when permission is denied.
	 */
	public UsbPermissionReceiver(
		UsbReaderDriver driver,
		g0_2 callback
	) {
		super();
		this.driver = driver;
		this.callback = callback;
	}

	/**
	 * Processes the action broadcast after a USB permission request completes.
	 *
	 * @param context the context delivering the broadcast.
	 * @param intent the intent containing the permission result.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		// Ignores all broadcasts except the permission action this driver requested.
		if (intent.getAction().equals("com.idtechproducts.usbhid.USB_PERMISSION")) {
			// Serializes results so two permission replies are not handled at once.
			synchronized (this) {
				synchronized (AudioLock.class) {}
				UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
				// A missing extra counts as denied.
				boolean granted = intent.getBooleanExtra("permission", false);
				if (granted) {
					synchronized (AudioLock.class) {}
					// On grant the listener continues setup; on denial the device is passed to the
					// callback, possibly null.
					driver.listener.reader.registerReceivers();
				} else {
					synchronized (AudioLock.class) {}
					((g0_2) callback).d(usbDevice);
				}
			}
		}
	}
}
