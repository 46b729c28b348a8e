/*
 * Delivers one OTA result, a status and a reason, to the static OtaController.listener, with the
 * action code choosing the callback. OtaController posts these on its Handler, so the listener
 * call runs on that handler's thread rather than on the caller's thread.
 */
package app.ota;

public final class OtaCallbackRunnable implements Runnable {

    public final int action;

    public final OtaStatus status;

    public final String message;

    public OtaCallbackRunnable(OtaStatus status, String message, int action) {
        this.action = action;
        this.status = status;
        this.message = message;
    }

    @Override
    public final void run() {
        // The listener is read when the runnable runs, so a listener swapped in through
        // getInstance after posting still gets it. Codes: 0 key injection, 1 set target version, 2
        // remote firmware, 3 remote config, 4 local firmware; 5 and any other value go to local
        // config.
        switch (this.action) {
            case 0:
                OtaController.listener.onReturnRemoteKeyInjectionResult(this.status, this.message);
                return;
            case 1:
                OtaController.listener.onReturnSetTargetVersionResult(this.status, this.message);
                return;
            case 2:
                OtaController.listener.onReturnRemoteFirmwareUpdateResult(this.status, this.message);
                return;
            case 3:
                OtaController.listener.onReturnRemoteConfigUpdateResult(this.status, this.message);
                return;
            case 4:
                OtaController.listener.onReturnLocalFirmwareUpdateResult(this.status, this.message);
                return;
            default:
                OtaController.listener.onReturnLocalConfigUpdateResult(this.status, this.message);
                return;
        }
    }
}
