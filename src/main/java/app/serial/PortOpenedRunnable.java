package app.serial;

/**
 * Posted on the main thread when the serial port opens after a failed first try: the session is
 * connected then, put in mode 21, and its host told, as EmvTerminal.registerReceivers does when
 * the port opens at once.
 */
public final class PortOpenedRunnable implements Runnable {
    public final SerialLink link;

    public PortOpenedRunnable(SerialLink link) {
        this.link = link;
    }

    @Override
    public final void run() {
        ContactlessSession session = link.callback.owner;
        session.connected = true;
        session.callbacks.selectMode(21);
        session.host.sessionReady();
    }
}
