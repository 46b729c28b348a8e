/*
 * Runnable that passes its Hashtable to one of seven DefaultKeys.settings callbacks chosen by
 * action: codes 0 to 5 each have their own callback, and every other code goes to the read-AID
 * result.
 */
package app.audio;

import java.util.Hashtable;

public final class DeviceDataCallbackTask implements Runnable {
    public final Hashtable data;
    public final int action;
    public DeviceDataCallbackTask(Hashtable data, int action) {
        this.action = action;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                DefaultKeys.settings.onReturnDeviceInfo(data);
                break;
            case 1:
                DefaultKeys.settings.onReturnEmvReportList(data);
                break;
            case 2:
                DefaultKeys.settings.onReturnBatchInfo(data);
                break;
            case 3:
                DefaultKeys.settings.onReturnTerminalInfo(data);
                break;
            case 4:
                DefaultKeys.settings.onReturnSettings(data);
                break;
            case 5:
                DefaultKeys.settings.onReturnUpdateAIDResult(data);
                break;
            // This branch also catches negative and out-of-range codes, so those are delivered as
            // a read-AID result.
            default:
                DefaultKeys.settings.onReturnReadAIDResult(data);
        }
    }
}
