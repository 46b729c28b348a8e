/*
 * Runnable that, once the AudioLock class monitor is free, asks the driver's listener's reader to
 * register its broadcast receivers.
 */
package usb.reader;

import app.audio.AudioLock;

public final class PollTask implements Runnable {
    public final UsbReaderDriver driver;

    public PollTask(UsbReaderDriver d) {
        super();
        this.driver = d;
    }

    @Override
    public final void run() {
        synchronized (AudioLock.class) {}
        this.driver.listener.reader.registerReceivers();
    }
}
