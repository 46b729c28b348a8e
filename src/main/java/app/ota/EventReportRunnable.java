/*
 * Runnable that reports an OTA session event through OtaDeviceController.reportEvent, taking the
 * event name from the action code given at construction. It drops any exception from the report,
 * so a failed report never reaches the thread running it. Codes 0 to 4 send "started", 5 sends
 * "completed", 6 sends "aborted", and any other value, negative ones included, sends "failed".
 */
package app.ota;

public final class EventReportRunnable implements Runnable {
    /**
     * The constructor stores its notificationStatus argument here, and run uses it to pick the
     * event name.
     */
    public final int action;

    public final OtaDeviceController controller;

    /**
     * Passed unchanged to reportEvent with every event, so the report is tied to one OTA session.
     */
    public final String sessionId;

    public EventReportRunnable(OtaDeviceController otaDeviceController, String sessionId, int notificationStatus) {
        this.action = notificationStatus;
        this.controller = otaDeviceController;
        this.sessionId = sessionId;
    }

    @Override
    public final void run() {
        // Example: new EventReportRunnable(c, id, 6) reports "aborted" for id, while 7 or -1 fall
        // to the default branch and report "failed".
        switch (this.action) {
            case 0:
                try {
                    OtaDeviceController.reportEvent(this.controller, "started", this.sessionId);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 1:
                try {
                    OtaDeviceController.reportEvent(this.controller, "started", this.sessionId);
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 2:
                try {
                    OtaDeviceController.reportEvent(this.controller, "started", this.sessionId);
                    return;
                } catch (Exception e3) {
                    return;
                }
            case 3:
                try {
                    OtaDeviceController.reportEvent(this.controller, "started", this.sessionId);
                    return;
                } catch (Exception e4) {
                    return;
                }
            case 4:
                try {
                    OtaDeviceController.reportEvent(this.controller, "started", this.sessionId);
                    return;
                } catch (Exception e5) {
                    return;
                }
            case 5:
                try {
                    OtaDeviceController.reportEvent(this.controller, "completed", this.sessionId);
                    return;
                } catch (Exception e6) {
                    return;
                }
            case 6:
                try {
                    OtaDeviceController.reportEvent(this.controller, "aborted", this.sessionId);
                    return;
                } catch (Exception e7) {
                    return;
                }
            default:
                try {
                    OtaDeviceController.reportEvent(this.controller, "failed", this.sessionId);
                    return;
                } catch (Exception e8) {
                    return;
                }
        }
    }
}
