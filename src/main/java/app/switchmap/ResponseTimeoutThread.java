/*
 * Waits out a response timeout on its own thread and, unless cancelled, resends the stored packet
 * or gives up with an error. The wait is cut into ten slices, plus ten optional extraDelay slices,
 * so cancelled is checked about every tenth of the period. Each resend stores and starts a fresh
 * ResponseTimeoutThread in session.timeoutThread before transmitting, counting attempts in
 * session.retryCount.
 */
package app.switchmap;

public final class ResponseTimeoutThread extends Thread {
	
	public final DeviceSession session;
	public final byte data[];
	public final int timeout;
	public boolean cancelled;
	public int extraDelay;

	/**
	 * For extended commands the passed timeout is replaced by 9000 ms, or 90000 ms with
	 * veryLongTimeout, whatever the sender computed.
	 */
	public ResponseTimeoutThread(DeviceSession session, byte data[], int timeout) {
		cancelled = false;
		extraDelay = 0;
		this.session = session;
		if (DeviceSession.extendedCommand)
			if (DeviceSession.veryLongTimeout)
				timeout = 90000;
			else
				timeout = 9000;
		this.data = data;
		this.timeout = timeout;
	}

	public void run() {
		// A zero timeout posts an UNKNOWN error at once and sends nothing.
		if (timeout == 0) {
			session.controller.postError(DeviceError.UNKNOWN, "");
			return;
		}
		int remaining = 10;
		try {
			do {
				if ((remaining <= 0) || cancelled) {
					break; 
				}
				// A 3000 ms timeout sleeps ten times for 300 ms.
				Thread.sleep(timeout / 10);
				remaining -= 1;
			} while (true);
		} catch (InterruptedException ex) {
		}
		if (extraDelay > 0) {
			try {
				for (int j = 10; j > 0 && !cancelled; j--)
					Thread.sleep(extraDelay / 10);
			} catch (InterruptedException ex) {
			}
		}
		if (cancelled) {
			return;
		}

		// Legacy mode allows one resend, other modes four; on audio links the player's playing
		// flag is toggled before each resend.
		if (CommandDispatcher.isLegacyMode) {
			if (session.retryCount < 1) {
				if (session.connectionType == ConnectionType.AUDIO)
					((AudioPlayer) session.link).playing = !((AudioPlayer) session.link).playing;
				session.retryCount += 1;
				session.timeoutThread = new ResponseTimeoutThread(session, data,
						timeout);
				session.timeoutThread.start();
				session.transmit(data);
			} else {
				session.controller.setDetecting(false);
				if (!session.secure)
					synchronized (session.lock) {
						session.lock.notify();
					}
			}
		} else if (session.retryCount < 4) {
			if (session.connectionType == ConnectionType.AUDIO)
				((AudioPlayer) session.link).playing = !((AudioPlayer) session.link).playing;
			session.retryCount += 1;
			session.timeoutThread = new ResponseTimeoutThread(session, data,
					timeout);
			session.timeoutThread.start();
			session.transmit(data);
		} else {
			// After the last resend times out, the packet is reported as hex, audio is reset, a
			// TIMEOUT error is posted, and waiters on lock (when unsecured) and on monitor are
			// woken.
			session.controller.sendPlainText((new StringBuilder())
					.append("timeout data: ").append(HexUtil.toHexString(data))
					.toString());
			session.cancelTimeout();
			if (session.connectionType == ConnectionType.AUDIO)
				session.resetAudio();
			session.controller.postError(DeviceError.TIMEOUT, "");
			if (!session.secure)
				synchronized (session.lock) {
					session.lock.notify();
				}
			synchronized (session.monitor) {
				session.monitor.notify();
			}
		}
	}
}
