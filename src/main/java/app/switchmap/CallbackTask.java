package app.switchmap;

/**
 * Makes a listener call on the controller: a call without arguments in mode 0, otherwise one that passes the stored value.
 */
public final class CallbackTask implements Runnable {
	public final BBDeviceController owner;
	public final int value;
	public final int mode;

	public CallbackTask(BBDeviceController owner, int value, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.value = value;
	}

	@Override
	public final void run() {
		int mode = this.mode;
		BBDeviceController controller = this.owner;
		// Only mode 0 means display end; every other mode reports the stored value as a status
		// code.
		switch (mode) {
		case 0:
			controller.listener.onDisplayEnd();
			break;
		default:
			controller.listener.onStatusCode(this.value);
			break;
		}
	}
	
}
