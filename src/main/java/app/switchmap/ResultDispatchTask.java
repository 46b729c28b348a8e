/*
 * Calls one callback on the controller's listener, chosen by kind from 0 to 13, passing result to
 * the callbacks that take a boolean; kinds 1, 2, 8 and 13 ignore result.
 */
package app.switchmap;

public final class ResultDispatchTask implements Runnable {
	public final int kind;
	public final boolean result;
	/**
	 * The listener is read from callbacks when run executes, not when the task is built.
	 */
	public final DeviceController callbacks;

	public void run() {
		// Any kind outside 0 to 13, negative ones included, falls to onReturnPowerOffIccResult.
		switch (kind) {
		case 0:  callbacks.listener.onReturnUpdateCAPKResult(result); break;
		case 1:  callbacks.listener.onWaitingForCard(); break;
		case 2:  callbacks.listener.onTimeout(); break;
		case 3:  callbacks.listener.onReturnAmountConfirmResult(result); break;
		case 4:  callbacks.listener.onDeviceHere(result); break;
		case 5:  callbacks.listener.onReturnCancelCheckCardResult(result); break;
		case 6:  callbacks.listener.onReturnDisableAccountSelectionResult(result); break;
		case 7:  callbacks.listener.onReturnDisableInputAmountResult(result); break;
		case 8:  callbacks.listener.onCardRemoved(); break;
		case 9:  callbacks.listener.onReturnEnableAccountSelectionResult(result); break;
		case 10: callbacks.listener.onReturnEnableInputAmountResult(result); break;
		case 11: callbacks.listener.onReturnSetDetecting(result); break;
		case 12: callbacks.listener.onReturnSetVolume(result); break;
		case 13: callbacks.listener.onReturnClearDisplay(); break;
		default: callbacks.listener.onReturnPowerOffIccResult(result); break;
		}
	}

	public ResultDispatchTask(DeviceController callbacks, boolean result, int kind) {
		this.kind = kind;
		this.callbacks = callbacks;
		this.result = result;
	}
}
