package androidx.compose.foundation.text;

import android.hardware.usb.UsbDevice;

import app.emv.CardData;
import app.emv.EmvTerminal;

import usb.reader.DeviceCallback;
import usb.reader.ReaderController;
import usb.reader.UsbReaderDriver;

/**
 * Shrunk callback holder; here the USB reader's callbacks. With a ReaderController (b) it takes the
 * card frames the USB event reader passes on; with a UsbReaderDriver (kinds 0 and 2) it asks for
 * the permission of a device found without one, and tells the terminal when it is refused.
 */
public final class g0_2 implements DeviceCallback {
    public final int c;
    public final Object b;
    public final EmvTerminal terminal;

    public g0_2(ReaderController controller) {
        this.c = 1;
        this.b = controller;
        this.terminal = controller.host.reader;
    }

    public g0_2(int kind, Object target) {
        this.c = kind;
        this.b = target;
        this.terminal = null;
    }

    /** A card frame from the USB event reader. */
    public final void onData(byte[] data) {
        CardData card = new CardData();
        card.data = data;
        ((ReaderController) b).host.handleCommand(card);
    }

    /** A device without permission (kind 2) or whose permission was refused (kind 0). */
    public final void d(UsbDevice device) {
        UsbReaderDriver driver = (UsbReaderDriver) b;
        if (c == 2) {
            if (device != null && driver.permissionIntent != null) {
                driver.usbManager.requestPermission(device, driver.permissionIntent);
            }
            return;
        }
        driver.listener.reader.listener.msgToConnectDevice();
    }
}
