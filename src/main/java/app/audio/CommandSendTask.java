/*
 * Runnable that waits for the controller's card-data gate, then sends one command to the reader
 * over one of two transports. In USB mode the non-null fields are copied under fixed keys into a
 * Hashtable that is handed to the channel. Otherwise a byte frame is built (mode byte, 16-bit
 * command code high byte first, then length-prefixed order id and random number) and queued as a
 * DeviceCommand. Invalid hex in the order id and a refused send are both reported through the
 * controller.
 */
package app.audio;

import app.switchmap.CheckCardMode;
import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

public final class CommandSendTask implements Runnable {
    public final DefaultKeys controller;
    public final String amount;
    public final String orderId;
    public final String randomNumber;
    public final String checkCardTimeout;
    /**
     * Must be non-null, since run reads it in USB mode without a check; only its "qrCodeData"
     * entry is forwarded.
     */
    public final Hashtable extras;
    public final CheckCardMode checkCardMode;
    /**
     * Used only in audio mode, where its low 16 bits are written high byte first; e.g. 0x1234 is
     * sent as 0x12 then 0x34.
     */
    public final int commandCode;
    public final String encPinKey;
    public final String encDataKey;
    public final String encMacKey;

    public CommandSendTask(DefaultKeys controller,
                    CheckCardMode checkCardMode,
                    String checkCardTimeout,
                    String orderId,
                    String randomNumber,
                    String encPinKey,
                    String encDataKey,
                    String encMacKey,
                    String amount,
                    Hashtable extras,
                    int commandCode) {
        this.controller = controller;
        this.checkCardMode = checkCardMode;
        this.checkCardTimeout = checkCardTimeout;
        this.orderId = orderId;
        this.randomNumber = randomNumber;
        this.encPinKey = encPinKey;
        this.encDataKey = encDataKey;
        this.encMacKey = encMacKey;
        this.amount = amount;
        this.extras = extras;
        this.commandCode = commandCode;
    }

    @Override
    public final void run() {
        // When awaitCardData returns false, nothing is sent and no error is reported here.
        if (!controller.awaitCardData())
            return;

        if (DefaultKeys.usbMode) {
            // Absent values are left out rather than stored, because a Hashtable throws on null
            // values.
            Hashtable data = new Hashtable();
            if (checkCardMode != null) {
                data.put("checkCardMode", checkCardMode);
            }
            if (checkCardTimeout != null) {
                data.put("checkCardTimeout", checkCardTimeout);
            }
            if (orderId != null) {
                data.put("orderID", orderId);
            }
            if (randomNumber != null) {
                data.put("randomNumber", randomNumber);
            }
            if (encPinKey != null) {
                data.put("encPinKey", encPinKey);
            }
            if (encDataKey != null) {
                data.put("encDataKey", encDataKey);
            }
            if (encMacKey != null) {
                data.put("encMacKey", encMacKey);
            }
            if (amount != null) {
                data.put("amount", amount);
            }
            if (extras.containsKey("qrCodeData")) {
                data.put("qrCodeData", extras.get("qrCodeData"));
            }
            DefaultKeys.channel.sendRequest(data);
        } else {
            DefaultKeys.transactionHandler.reset();
            final ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // ByteArrayOutputStream.write(int) keeps only the low eight bits, so each of these
            // writes emits exactly one byte.
            stream.write(AudioConfig.mode);
            stream.write((byte) (commandCode >> 8));
            stream.write((byte) commandCode);

            if (orderId != null) {
                if (!HexUtils.isHex(orderId)) {
                    controller.reportError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                    return;
                } else {
                    final byte[] bytes = HexUtils.fromHex(orderId);
                    // The length prefix is a single byte counting decoded bytes; e.g. orderId
                    // "0A1B" is written as 0x02, 0x0A, 0x1B.
                    stream.write(bytes.length);
                    stream.write(bytes, 0, bytes.length);
                }
            } else {
                // A zero length byte stands for a missing value, so the next field's length prefix
                // stays where the frame layout expects it.
                stream.write(0);
            }

            if (randomNumber != null) {
                final byte[] bytes = HexUtils.fromHex(randomNumber);
                stream.write(bytes.length);
                stream.write(bytes, 0, bytes.length);
            } else {
                stream.write(0);
            }

            // sendCommand returning false is reported as DEVICE_BUSY with an empty message; a true
            // result ends the task with nothing further to do.
            boolean success = DefaultKeys.sendCommand(new DeviceCommand(stream.toByteArray(), (byte) 0x7a));
            if (!success) {
                controller.reportError(ErrorCode.DEVICE_BUSY, "");
            }
        }
    }
}
