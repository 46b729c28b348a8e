/*
 * Runs one action chosen by taskId. Many ids only call a matching callback on the
 * DefaultKeys.settings listener. The others, except id 19, act only when device.awaitCardData()
 * returns true. Most of them then branch on DefaultKeys.usbMode: over USB they call
 * DefaultKeys.channel, and otherwise they build a payload, wrap it in a DeviceCommand with a
 * command code, and pass it to DefaultKeys.sendCommand, reporting DEVICE_BUSY when that returns
 * false. Inputs come from static DefaultKeys fields (tag lists and their indexes, amount,
 * cashback, reference, menuIndex), which must hold values before the task runs.
 */
package app.audio;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import app.switchmap.BBDeviceController;
import app.switchmap.CommandDispatcher;
import app.switchmap.CommandTask2;
import app.switchmap.DeviceError;

public final class CommandTask implements Runnable {
    public final int taskId;
    public final DefaultKeys device;

    public CommandTask(DefaultKeys device, int taskId) {
        this.taskId = taskId;
        this.device = device;
    }

    @Override
    public final void run() {
        // Ids with no device work call one listener method and return; the listener is read from
        // DefaultKeys.settings at run time.
        switch(this.taskId) {
            case 0:
                DefaultKeys.settings.onLinkReady();
                break;
            case 1:
                DefaultKeys.settings.onLinkLost();
                break;
            case 2:
                DefaultKeys.settings.onLinkIdle();
                break;
            case 3:
                DefaultKeys.settings.onPowerDown();
                break;
            case 4:
                DefaultKeys device = this.device;
                // Work is skipped entirely when awaitCardData returns false, and no error is
                // reported.
                if (device.awaitCardData()) {
                    if (DefaultKeys.usbMode) {
                        BBDeviceController controller = DefaultKeys.channel;
                        Hashtable tags = DefaultKeys.pendingTags;
                        // A request already active in the controller is refused with
                        // CMD_NOT_SUPPORT. Otherwise the controller state is reset and
                        // CommandTask2 (id 2) runs with pendingTags on a new thread, so this task
                        // returns without waiting.
                        if (BBDeviceController.activeRequest != null) {
                            controller.postError(DeviceError.CMD_NOT_SUPPORT, "");
                        } else {
                            controller.resetState();
                            CommandDispatcher dispatcher;
                            (dispatcher = controller.connectionManager).getClass();
                            CommandTask2 task = new CommandTask2(dispatcher, tags, 2);
                            (new Thread(task)).start();
                        }
                    } else {
                        // Audio path: sends the current entry tagValues[tagIndex]; tagIndex is not
                        // advanced here.
                        DefaultKeys.transactionHandler.reset();
                        if (!HexUtils.isHex(DefaultKeys.tagValues[DefaultKeys.tagIndex])) {
                            device.reportError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                        } else {
                            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
                            String str = DefaultKeys.tagValues[DefaultKeys.tagIndex];
                            byte[] arr = HexUtils.fromHex(str);
                            // Payload: prefix, 33, 255, 0, 0, the data length as two big-endian
                            // bytes, then the data. For example, tag value "9F0206" decodes to 3
                            // bytes, so the length is written as 0x00 0x03.
                            arrayOutputStream.write(AudioConfig.commandPrefix);
                            arrayOutputStream.write(33);
                            arrayOutputStream.write(255);
                            arrayOutputStream.write(0);
                            arrayOutputStream.write(0);
                            arrayOutputStream.write(arr.length >> 8 & 255);
                            arrayOutputStream.write(arr.length & 255);
                            arrayOutputStream.write(arr, 0, arr.length);
                            byte[] payload = arrayOutputStream.toByteArray();
                            if (!DefaultKeys.sendCommand(new DeviceCommand(payload, (byte) 118))) {
                                device.reportError(ErrorCode.DEVICE_BUSY, "");
                            }
                        }
                    }
                }
                break;
            case 5:
                DefaultKeys.settings.onPowerButtonPressed();
                break;
            case 6:
                DefaultKeys.settings.onDeviceReset();
                break;
            case 7:
                DefaultKeys.settings.onEnterStandbyMode();
                break;
            case 8:
                DefaultKeys.settings.onUsbConnected();
                break;
            case 9:
                DefaultKeys.settings.onUsbDisconnected();
                break;
            case 10:
                DefaultKeys.settings.onSessionInitialized();
                break;
            case 11:
                DefaultKeys.settings.onRequestStartEmv();
                break;
            case 12:
                // Cases 12, 14 and 16 share one shape. USB calls a channel method (getDeviceInfo,
                // stopCardDetection, startTask3). Audio resets transactionHandler and sends a
                // payload holding only the prefix, under codes 8, 126 and 42 respectively.
                device = this.device;
                if (device.awaitCardData()) {
                    if (DefaultKeys.usbMode) {
                        DefaultKeys.channel.getDeviceInfo();
                    } else {
                        DefaultKeys.transactionHandler.reset();
                        byte[] payload = new byte[]{AudioConfig.commandPrefix};
                        if (!DefaultKeys.sendCommand(new DeviceCommand(payload, (byte) 8))) {
                            device.reportError(ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
                break;
            case 13:
                device = this.device;
                if (device.awaitCardData()) {
                    // There is no usbMode branch here: the command is built and sent the same way
                    // in either mode.
                    DefaultKeys.transactionHandler.reset();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    if (!HexUtils.isHex(DefaultKeys.tagNames[DefaultKeys.tagNameIndex])) {
                        device.reportError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                    } else {
                        String str = DefaultKeys.tagNames[DefaultKeys.tagNameIndex];
                        byte[] tagBytes = HexUtils.fromHex(str);
                        // The index advances once the name has decoded and before the send, so the
                        // next run reads the next name even when this send fails. An invalid name
                        // leaves the index where it is.
                        ++DefaultKeys.tagNameIndex;
                        // Same layout as id 4, but with 27 in place of 33.
                        stream.write(AudioConfig.commandPrefix);
                        stream.write(27);
                        stream.write(255);
                        stream.write(0);
                        stream.write(0);
                        stream.write(tagBytes.length >> 8 & 255);
                        stream.write(tagBytes.length & 255);
                        stream.write(tagBytes, 0, tagBytes.length);
                        byte[] payload = stream.toByteArray();
                        if (!DefaultKeys.sendCommand(new DeviceCommand(payload, (byte) 118))) {
                            device.reportError(ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
                break;
            case 14:
                device = this.device;
                if (device.awaitCardData()) {
                    if (DefaultKeys.usbMode) {
                        DefaultKeys.channel.stopCardDetection();
                    } else {
                        DefaultKeys.transactionHandler.reset();
                        byte[] payload = new byte[]{AudioConfig.commandPrefix};
                        if (!DefaultKeys.sendCommand(new DeviceCommand(payload, (byte) 126))) {
                            device.reportError(ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
                break;
            case 15:
                DefaultKeys.settings.onRequestInput();
                break;
            case 16:
                device = this.device;
                if (device.awaitCardData()) {
                    if (DefaultKeys.usbMode) {
                        DefaultKeys.channel.startTask3();
                    } else {
                        DefaultKeys.transactionHandler.reset();
                        byte[] payload = new byte[]{AudioConfig.commandPrefix};
                        if (!DefaultKeys.sendCommand(new DeviceCommand(payload, (byte) 42))) {
                            device.reportError(ErrorCode.DEVICE_BUSY, "");
                        }
                    }
                }
                break;
            case 17:
                DefaultKeys.settings.onRequestProcess();
                break;
            case 18:
                device = this.device;
                // USB mode calls startTask2; audio mode reports CMD_NOT_AVAILABLE.
                if (device.awaitCardData()) {
                    if (DefaultKeys.usbMode) {
                        DefaultKeys.channel.startTask2();
                    } else {
                        device.reportError(ErrorCode.CMD_NOT_AVAILABLE, "");
                    }
                }
                break;
            case 19:
                // Runs without the awaitCardData gate. The payload is prefix, 0, -6 under code 80,
                // for which DeviceCommand sets flags to -128.
                DefaultKeys.transactionHandler.reset();

                byte[] pingPayload = new byte[]{AudioConfig.commandPrefix, 0, -6};
                DeviceCommand pingCommand = new DeviceCommand(pingPayload, (byte)80);
                this.device.getClass();
                synchronized(DefaultKeys.lock) {
                    // Set before sending, under the lock, so the response handler knows to notify the
                    // lock. An interrupt also ends the wait, and cardData is read as it stands.
                    DefaultKeys.commLink.awaitingResponse = true;
                    if (!DefaultKeys.sendCommand(pingCommand)) {
                        DefaultKeys.commLink.awaitingResponse = false;
                        this.device.reportError(ErrorCode.DEVICE_BUSY, "");
                    } else {
                        // wait until the response handler wakes this thread
                        try {
                            // The wait has no timeout, so this thread blocks until the lock is
                            // notified or the thread is interrupted.
                            DefaultKeys.lock.wait();
                        } catch (InterruptedException ignored) {
                        }

                        // The result reaches the listener through a CallbackTask with id 0:
                        // onDeviceHere(true) when cardData is non-null, and onDeviceHere(false)
                        // when it is null.
                        if (DefaultKeys.cardData == null) {
                            device = this.device;
                            device.getClass();
                            DefaultKeys.handler.post(new CallbackTask(device, false, 0));
                        } else {
                            device = this.device;
                            device.getClass();
                            DefaultKeys.handler.post(new CallbackTask(device, true, 0));
                        }
                    }
                }
                break;
            case 20:
                DefaultKeys.settings.onRequestReview();
                break;
            case 21:
                // Builds the code 4 payload: amount and cashback as 12 decimal digits packed two
                // per byte, then the reference bytes and one menu byte.
                if (this.device.awaitCardData()) {
                    int menuIndex;
                    String amount;
                    String cashback;
                    String referenceValue;
                    String tempReferenceValue;
                    String tempCVHexString;
                    int decimalLength;
                    amount = DefaultKeys.amount;
                    cashback = DefaultKeys.cashback;
                    referenceValue = DefaultKeys.reference;
                    menuIndex = DefaultKeys.menuIndex;
                    Hashtable decimalTable = HexUtils.codeCategories;
                    // The decimal count comes from codeCategories keyed by the reference value, and
                    // defaults to 2.
                    if (decimalTable.containsKey(referenceValue)) {
                        decimalLength = (Integer)decimalTable.get(referenceValue);
                    } else {
                        decimalLength = 2;
                    }

                    tempCVHexString = "";
                    tempReferenceValue = "";
                    int decimalPointIndex;
                    // Only the first "." splits the amount. Without one, the whole string is the
                    // integer part and the fraction is empty.
                    if ((decimalPointIndex = amount.indexOf(".")) != -1) {
                        tempReferenceValue = amount.substring(0, decimalPointIndex);
                        tempCVHexString = amount.substring(decimalPointIndex + 1);
                        amount = tempReferenceValue;
                    }

                    // left-pad the whole part and right-pad the fraction to 12 digits in total
                    for(tempReferenceValue = amount; tempReferenceValue.length() < 12 - decimalLength; tempReferenceValue = "0" + tempReferenceValue) {}

                    while(tempCVHexString.length() < decimalLength) {
                        tempCVHexString = tempCVHexString + "0";
                    }

                    // Example with decimalLength 2: amount "12.5" gives whole part "0000000012"
                    // and fraction "50", joined as "000000001250". fromHex turns that into the six
                    // bytes 00 00 00 00 12 50, one decimal digit per nibble. Parts longer than
                    // their share are not cut, so the string can exceed 12 digits.
                    tempCVHexString = tempReferenceValue + tempCVHexString;
                    byte[] amountBytes = HexUtils.fromHex(tempCVHexString);
                    tempCVHexString = "";
                    tempReferenceValue = "";
                    int cashbackPointIndex;
                    // Cashback is padded the same way with the two temporaries swapped:
                    // tempCVHexString takes the whole part and tempReferenceValue the fraction.
                    // The default "0" becomes "000000000000".
                    if ((cashbackPointIndex = cashback.indexOf(".")) != -1) {
                        tempCVHexString = cashback.substring(0, cashbackPointIndex);
                        tempReferenceValue = cashback.substring(cashbackPointIndex + 1);
                        cashback = tempCVHexString;
                    }

                    for(tempCVHexString = cashback; tempCVHexString.length() < 12 - decimalLength; tempCVHexString = "0" + tempCVHexString) {}

                    while(tempReferenceValue.length() < decimalLength) {
                        tempReferenceValue = tempReferenceValue + "0";
                    }

                    tempReferenceValue = tempCVHexString + tempReferenceValue;
                    byte[] cashbackBytes = HexUtils.fromHex(tempReferenceValue);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The reference string is decoded as hex and written after the two amounts.
                    byte[] referenceBytes = HexUtils.fromHex(referenceValue);
                    // menuIndex 1 to 7 picks the final byte (4, 8, 2, 6, 16, 18, 20), and index 4
                    // also replaces amount and cashback with six zero bytes each. Any other value
                    // writes nothing, so the payload sent is empty.
                    if (menuIndex == 1) {
                        stream.write(amountBytes, 0, amountBytes.length);
                        stream.write(cashbackBytes, 0, cashbackBytes.length);
                        stream.write(referenceBytes, 0, referenceBytes.length);
                        stream.write(4);
                    } else if (menuIndex == 2) {
                        stream.write(amountBytes, 0, amountBytes.length);
                        stream.write(cashbackBytes, 0, cashbackBytes.length);
                        stream.write(referenceBytes, 0, referenceBytes.length);
                        stream.write(8);
                    } else if (menuIndex == 3) {
                        stream.write(amountBytes, 0, amountBytes.length);
                        stream.write(cashbackBytes, 0, cashbackBytes.length);
                        stream.write(referenceBytes, 0, referenceBytes.length);
                        stream.write(2);
                    } else if (menuIndex == 4) {
                        byte[] zeroAmount = new byte[]{0, 0, 0, 0, 0, 0};
                        byte[] zeroCashback = new byte[]{0, 0, 0, 0, 0, 0};
                        stream.write(zeroAmount, 0, zeroAmount.length);
                        stream.write(zeroCashback, 0, zeroCashback.length);
                        stream.write(referenceBytes, 0, referenceBytes.length);
                        stream.write(6);
                    } else if (menuIndex == 5) {
                        stream.write(amountBytes, 0, amountBytes.length);
                        stream.write(cashbackBytes, 0, cashbackBytes.length);
                        stream.write(referenceBytes, 0, referenceBytes.length);
                        stream.write(16);
                    } else if (menuIndex == 6) {
                        stream.write(amountBytes, 0, amountBytes.length);
                        stream.write(cashbackBytes, 0, cashbackBytes.length);
                        stream.write(referenceBytes, 0, referenceBytes.length);
                        stream.write(18);
                    } else if (menuIndex == 7) {
                        stream.write(amountBytes, 0, amountBytes.length);
                        stream.write(cashbackBytes, 0, cashbackBytes.length);
                        stream.write(referenceBytes, 0, referenceBytes.length);
                        stream.write(20);
                    }

                    byte[] commandPayload = stream.toByteArray();
                    // A busy link is reported as DEVICE_BUSY; the inputs below are reset only
                    // after a successful send.
                    if (!DefaultKeys.sendCommand(new DeviceCommand(commandPayload, (byte) 4))) {
                        this.device.reportError(ErrorCode.DEVICE_BUSY, "");
                    } else {
                        // With these defaults a rerun would send an empty payload, since menuIndex
                        // 0 matches no branch.
                        DefaultKeys.amount = "0";
                        DefaultKeys.cashback = "0";
                        DefaultKeys.menuIndex = 0;
                        DefaultKeys.reference = "";
                    }
                }
                break;
            case 22:
                DefaultKeys.settings.onRequestSetAmount();
                break;
            case 23:
                DefaultKeys.settings.onRequestAdvice();
                break;
            case 24:
                DefaultKeys.settings.onRequestCheck();
                break;
            case 25:
                DefaultKeys.settings.onRequestTerminalTime();
                break;
            case 26:
                DefaultKeys.settings.onRequestClearDisplay();
                break;
            // Ids 27 and above, and negative ids, all end here.
            default:
                DefaultKeys.settings.onRequestFinalConfirm();
        }

    }
}
