/*
 * Runnable whose run does nothing; the constructor ignores its kind argument.
 */
package app.ota;

public final class NoOpRunnable implements Runnable {
    public NoOpRunnable(int kind) {
    }

    @Override
    public final void run() {
    }
}
