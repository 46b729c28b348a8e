/*
 * Sends one of two frames on the command channel after the same channel, connection and
 * audio-readiness checks used by CommandTask2. Code 0 places a raw hex string behind a fixed
 * prefix and sends it as a HEX_COMMAND frame. Any other code sets the device time, either through
 * the reader controller's setDeviceTime or as a DF04 element in a HEX_DATA frame. Both frame paths
 * zero modelType and record the frame in CommandDispatcher.lastFrame.
 */
package app.switchmap;

public final class HexDataTask implements Runnable {

  public final int command;
  public final String hexData;

  @Override
  public final void run() {
    switch (this.command) {
      case 0:
        if (CommandDispatcher.commandChannel == null) {
          CommandDispatcher.callback.postError(DeviceError.COMM_LINK_UNINITIALIZED, "");
          return;
        }
        if (!CommandDispatcher.callback.isConnectedMode()) {
          CommandDispatcher.callback.reportNotConnected();
          return;
        }
        if (CommandDispatcher.commandChannel.connectionType == ConnectionType.AUDIO && !CommandDispatcher.commandChannel.ready
            && BBDeviceController.commLink == null) {
          CommandDispatcher.commandChannel.reset();
          if (!CommandDispatcher.commandChannel.ready && BBDeviceController.commLink == null) {
            return;
          }
        }
        // Raw hex commands are refused with CMD_NOT_SUPPORT when a reader controller is attached.
        if (BBDeviceController.commLink != null) {
          CommandDispatcher.callback.postError(DeviceError.CMD_NOT_SUPPORT, "");
          return;
        }
        String data = this.hexData;
        if (data == null) {
          data = "";
        }
        // Null or empty input sends the prefix alone; a non-hex string gets INPUT_INVALID with a
        // message.
        if (data.equals("") || HexUtil.isHex(data)) {
          data = "DD0400000000" + data;
          CommandDispatcher.modelType = 0;
          CommandDispatcher.lastFrame = new DataFrame(ApduConstants.HEX_COMMAND, (byte) 0, (byte) 0,
                  HexUtil.hexToBytes(data));
          CommandDispatcher.commandChannel.send(CommandDispatcher.lastFrame);
          return;
        }
        CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "Invalid HEX string");
        return;
      default:
        if (CommandDispatcher.commandChannel == null) {
          CommandDispatcher.callback.postError(DeviceError.COMM_LINK_UNINITIALIZED, "");
          return;
        }
        if (!CommandDispatcher.callback.isConnectedMode()) {
          CommandDispatcher.callback.reportNotConnected();
          return;
        }
        if (CommandDispatcher.commandChannel.connectionType == ConnectionType.AUDIO && !CommandDispatcher.commandChannel.ready
            && BBDeviceController.commLink == null) {
          CommandDispatcher.commandChannel.reset();
          if (!CommandDispatcher.commandChannel.ready && BBDeviceController.commLink == null) {
            return;
          }
        }
        // The reader controller gets the string unchecked; the length and digit checks below apply
        // only on the command channel.
        if (BBDeviceController.commLink != null) {
          BBDeviceController.commLink.setDeviceTime(this.hexData);
          return;
        }
        // Input must be 12 characters: six pairs, each read as a decimal number and stored as one
        // byte. So 120304050607 becomes bytes 12, 3, 4, 5, 6, 7, or hex 0C0304050607, while a pair
        // such as 1A fails to parse and gives INPUT_INVALID.
        if (this.hexData.length() != 12) {
          CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
          return;
        }
        byte[] timeBytes = new byte[this.hexData.length() / 2];
        for (int i = 0; i < this.hexData.length() - 1; i += 2) {
          try {
            timeBytes[i / 2] = (byte) (Integer.parseInt(this.hexData.substring(i, i + 2)) & 255);
          } catch (Exception e) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          }
        }
        String timeHex = HexUtil.bytesToHex(timeBytes);
        // Wrapped as DF04, then the length 6 from lengthToHex, then the six bytes.
        String tlvTime = "DF04" + HexUtil.lengthToHex(timeHex.length() / 2) + timeHex;
        CommandDispatcher.modelType = 0;
        CommandDispatcher.lastFrame = new DataFrame(ApduConstants.HEX_DATA, (byte) 0, (byte) 0,
                HexUtil.hexToBytes(tlvTime));
        CommandDispatcher.commandChannel.send(CommandDispatcher.lastFrame);
        return;
    }
  }

  public HexDataTask(String hexData, int command) {
    this.command = command;
    this.hexData = hexData;
  }
}
