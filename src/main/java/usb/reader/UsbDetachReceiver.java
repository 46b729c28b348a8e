/*
 * Reacts to a USB detach broadcast for the device whose vendor and product IDs match the driver's:
 * it marks the owning ReaderController disconnected, clears the finished flag of the poll thread
 * held by EmvTerminal.usbSession, resets the EmvTerminal accessory flags, reports
 * deviceDisconnected to the terminal listener and starts a new UsbReaderThread on the controller's
 * driver. Broadcasts for other actions or devices are ignored.
 */
package usb.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;

import androidx.compose.foundation.text.g0_2;

import app.audio.AudioLock;
import app.emv.EmvTerminal;
import app.emv.ReaderCommandHandler;

/**
 * Handles the detachment of the driver's USB device and reports the disconnection.
 */
public final class UsbDetachReceiver extends BroadcastReceiver {
    public final UsbReaderDriver driver;

    public UsbDetachReceiver(UsbReaderDriver d) {
        super();
        this.driver = d;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
            UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra("device");
            // A missing device extra or a different vendor or product ID ends the handler without
            // changes.
            if ((usbDevice != null) && (usbDevice.getVendorId() == this.driver.vendorId) && (usbDevice.getProductId() == this.driver.product)) {
                usbDevice.getVendorId();
                synchronized (AudioLock.class) {}
                UsbReaderDriver owner = this.driver;
                g0_2 listener = owner.host;
                // owner.host is a g0_2 whose b field is cast to ReaderController; clearing its
                // connected flag makes that controller's startPolling return early.
                if ((listener != null) && (owner.host != null)) {
                    ((ReaderController) listener.b).connected = false;
                    ReaderCommandHandler handler = ((ReaderController) listener.b).host;
                    synchronized (AudioLock.class) {}
                    ReaderController a = EmvTerminal.usbSession;
                    synchronized (AudioLock.class) {}
                    UsbReaderDriver dVar = a.driver;
                    synchronized (AudioLock.class) {}
                    // This poll thread comes from EmvTerminal.usbSession rather than from
                    // listener.b.
                    UsbReaderThread gVar = dVar.pollThread;
                    if (gVar != null) {
                        gVar.finished = false;
                    }
                    EmvTerminal.accessoryAttached = false;
                    EmvTerminal.tapCardEmvEnable = true;
                    EmvTerminal terminal = handler.reader;
                    terminal.connected = false;
                    terminal.listener.deviceDisconnected();
                    UsbReaderDriver listenerDriver = ((ReaderController) listener.b).driver;
                    if (listenerDriver != null) {
                        synchronized (AudioLock.class) {}
                        new UsbReaderThread(listenerDriver, (org.bouncycastle.jcajce.provider.symmetric.a_2) null).start();
                    }
                }
            }
        }
        return;
    }
}
