/*
 * Posted by UsbPollTask when its USB read loop ends; calls stopUsbMode() on the listener of that
 * task's transport.
 */
package app.switchmap;

public final class ReaderStopTask implements Runnable {

    public final UsbPollTask owner;
    public final int mode;

    public ReaderStopTask(UsbPollTask owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        this.owner.owner.listener.stopUsbMode();
    }
}
