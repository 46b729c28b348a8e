/*
 * Runnable that forwards a success flag and a Hashtable to a listener callback picked by action.
 * Codes 0, 1 and 2 go to the PIN-encryption, data-encryption and NFC exchange results on
 * DefaultKeys.settings. Code 3, and every other code through the default branch, reaches a further
 * handler only when the listener is a z0_2 instance; otherwise it does nothing.
 */
package app.audio;

import java.util.Hashtable;

public final class PinDataCallbackTask implements Runnable {
    public final boolean success;
    public final Hashtable data;
    public final int action;

    public PinDataCallbackTask(boolean status, Hashtable data, int action) {
        this.action = action;
        success = status;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                DefaultKeys.settings.onReturnEncryptPinResult(success, data);
                return;
            case 1:
                DefaultKeys.settings.onReturnEncryptDataResult(success, data);
                return;
            case 2:
                DefaultKeys.settings.onReturnNfcDataExchangeResult(success, data);
                return;
            case 3:
                // The listener is read into a local variable so that the type check and the cast
                // apply to the same instance.
                final DeviceListener listener = DefaultKeys.settings;
                if (listener instanceof com.bbpos.bbdevice.z0_2)
                    ((com.bbpos.bbdevice.z0_2) listener).c.j(success, data);
                return;
            default:
                final DeviceListener defaultListener = DefaultKeys.settings;
                if (defaultListener instanceof com.bbpos.bbdevice.z0_2)
                    ((com.bbpos.bbdevice.z0_2) defaultListener).c.f(success, data);
        }
    }
}
