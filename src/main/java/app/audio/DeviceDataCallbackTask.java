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
                EmvSwipeController.settings.onReturnDeviceInfo(data);
                break;
            case 1:
                EmvSwipeController.settings.onReturnEmvReportList(data);
                break;
            case 2:
                EmvSwipeController.settings.onReturnKeyInfo(data);
                break;
            case 3:
                EmvSwipeController.settings.onReturnTerminalInfo(data);
                break;
            case 4:
                EmvSwipeController.settings.onReturnCAPKInfo(data);
                break;
            case 5:
                EmvSwipeController.settings.onReturnUpdateAIDResult(data);
                break;
            default:
                EmvSwipeController.settings.onReturnReadAIDResult(data);
        }
    }
}
