package app.switchmap;

import java.util.List;

/**
 * Passes a CAPK list to the controller's listener in mode 0; other modes make a different listener call.
 */
public final class CapkListTask implements Runnable {
	public final int mode;
	public final BBDeviceController owner;
	public final List capkList;

	public CapkListTask(BBDeviceController owner, List capkList, int mode) {
		this.mode = mode;
		this.owner = owner;
		this.capkList = capkList;
	}

	@Override
	public final void run() {
		int mode = this.mode;
		BBDeviceController controller = this.owner;
		switch (mode) {
		// Mode 0 passes the stored list on; any other mode just reports that the CAPK list has
		// ended and ignores the list.
		case 0:
			controller.listener.onReturnCAPKList(this.capkList);
			break;
		default:
			controller.listener.onCapkListEnd();
			break;
		}
	}
	
}
