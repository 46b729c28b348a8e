/*
 * Forwards to the device's listener: code 0 calls invokeCommand, and any other code calls
 * invokeEvent, each with args.
 */
package app.switchmap;

public final class DeviceCallTask implements Runnable {

  public final int command;
  public final DeviceController device;
  public final String[] args;

  @Override
  public final void run() {
    switch (this.command) {
      case 0:
        this.device.listener.invokeCommand(this.args);
        return;
      default:
        this.device.listener.invokeEvent(this.args);
        return;
    }
  }

  /**
   * This constructor sets args to null, so both listener calls receive null.
   */
  public DeviceCallTask(DeviceController deviceController, int n) {
    this.command = n;
    this.device = deviceController;
    this.args = null;
  }
}
