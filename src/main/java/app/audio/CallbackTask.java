/*
 * A Runnable that delivers one boolean flag according to taskId. Ids 0 and 2 to 4 forward the flag
 * to a matching DefaultKeys.settings callback, and id 1 sends a one-byte command. Any other id
 * forwards the flag to the listener's c.k, and only when the listener is a z0_2; otherwise it does
 * nothing.
 */
package app.audio;

import com.bbpos.bbdevice.z0_2;

public final class CallbackTask implements Runnable {
    public final int taskId;
    public final DefaultKeys device;
    public final boolean flag;


    public CallbackTask(DefaultKeys device, boolean flag, int taskId) {
        this.taskId = taskId;
        this.device = device;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch(this.taskId) {
            case 0:
                DefaultKeys.settings.onDeviceHere(this.flag);
                return;
            case 1:
                DefaultKeys device = this.device;
                // Nothing happens when awaitCardData returns false. The payload byte inverts the
                // flag, so false sends 1 and true sends 0, under command code 12. A failed send is
                // reported as DEVICE_BUSY, and USB mode reports CMD_NOT_AVAILABLE instead.
                if (device.awaitCardData()) {
                    if (DefaultKeys.usbMode) {
                        device.reportError(ErrorCode.CMD_NOT_AVAILABLE, "");
                    } else {
                        byte[] payload = new byte[]{(byte)(!this.flag ? 1 : 0)};
                        if (!DefaultKeys.sendCommand(new DeviceCommand(payload, (byte)12))) {
                            device.reportError(ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
                return;
            case 2:
                DefaultKeys.settings.onReturnCancelCheckCardResult(this.flag);
                return;
            case 3:
                DefaultKeys.settings.onReturnUpdateCAPKResult(this.flag);
                return;
            case 4:
                DefaultKeys.settings.onReturnPowerOffIccResult(this.flag);
                return;
            default:
                DeviceListener listener = DefaultKeys.settings;
                if (listener instanceof z0_2) {
                    boolean flag = this.flag;
                    ((z0_2)listener).c.k(flag);
                }
        }
    }
}
