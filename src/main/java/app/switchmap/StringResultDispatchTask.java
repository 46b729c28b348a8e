/*
 * Calls one of four string-result callbacks on the controller's listener, chosen by kind; any kind
 * other than 0, 1 or 2 calls onReturnEmvCardNumber.
 */
package app.switchmap;

public final class StringResultDispatchTask implements Runnable {
	public final int kind;
	public final DeviceController callbacks;
	public final boolean flag;
	public final String text;

	public void run() {
		switch (kind) {
		case 0:  callbacks.listener.onReturnControlLEDResult(flag, text); break;
		// This callback takes the text first and the flag second.
		case 1:  callbacks.listener.onReturnCommandResult(text, flag); break;
		case 2:  callbacks.listener.onReturnEmvCardDataResult(flag, text); break;
		default: callbacks.listener.onReturnEmvCardNumber(flag, text); break;
		}
	}

	public StringResultDispatchTask(DeviceController callbacks, boolean flag, String text, int kind) {
		this.kind = kind;
		this.callbacks = callbacks;
		this.flag = flag;
		this.text = text;
	}
}
