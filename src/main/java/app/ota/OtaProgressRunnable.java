/*
 * Forwards one progress value to whichever OTA listener is set at the moment it runs, not the one
 * set when it was created.
 */
package app.ota;

public final class OtaProgressRunnable implements Runnable {
    public final double progress;

    public OtaProgressRunnable(double progress) {
        this.progress = progress;
    }

    @Override
    public final void run() {
        OtaController.listener.onReturnOTAProgress(this.progress);
    }
}
