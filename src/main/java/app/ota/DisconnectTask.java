/*
 * Runnable that disconnects the device returned by OtaDeviceController.getDevice() when run. The
 * kind given at construction picks one of four private helpers. All four make the same disconnect
 * call, so every kind has the same effect, including negative or large values that reach the
 * default branch.
 */
package app.ota;

public final class DisconnectTask implements Runnable {
    public final int kind;

    private static void disconnectFirst() {
        OtaDeviceController.getDevice().disconnect();
    }

    private static void disconnectSecond() {
        OtaDeviceController.getDevice().disconnect();
    }

    private static void disconnectThird() {
        OtaDeviceController.getDevice().disconnect();
    }

    private static void disconnectDefault() {
        OtaDeviceController.getDevice().disconnect();
    }

    public DisconnectTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                disconnectFirst();
                return;
            case 1:
                disconnectSecond();
                return;
            case 2:
                disconnectThird();
                return;
            default:
                disconnectDefault();
                return;
        }
    }
}
