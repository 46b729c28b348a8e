/*
 * Runs one session step: kind 0 prepares the session; any other kind resets it, passes an empty
 * byte array to sendBytesAndWait, then wakes one waiter on session.lock.
 */
package app.switchmap;

public final class CardReaderTask implements Runnable {
	public final int kind;
	public final DeviceSession session;

	public void run() {
		if (kind == 0) session.prepareSession();
		else {
			session.reset();
			session.controller.sendBytesAndWait(new byte[0]);
			synchronized (session.lock) {
				session.lock.notify();
			}
		}
	}

	public CardReaderTask(DeviceSession session, int kind) {
		this.kind = kind;
		this.session = session;
	}
}
