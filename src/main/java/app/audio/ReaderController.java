/*
 * Entry point for a card reader session, reached either over a USB channel or through the headset
 * audio jack. Each command method first checks the shared DefaultKeys session. In audio mode it
 * also checks that the session is live and a headset is plugged, and it reports failures through
 * the session. It then validates its input and starts a task on a new thread that does the device
 * exchange. The hex payload commands instead decode their bytes into DefaultKeys static fields and
 * hand off to sendChunk. Mode, channel, receiver and queued data are static on DefaultKeys, so
 * every controller shares them, and release tears them down.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;

import app.ota.OtaController;
import app.switchmap.BBDeviceController;
import app.switchmap.CheckCardMode;

import java.util.Hashtable;
import java.util.Objects;

import logging.DeviceLogger;

public class ReaderController {

    /**
     * Each constructor sets this to whether OtaController could be loaded; because it is static,
     * the latest construction wins.
     */
    public static boolean libraryLoaded;
    /**
     * Within this class only release touches it, setting it to null.
     */
    public static ReaderController instance;
    /**
     * Per-controller session used for state checks, error reports and chunk sending; its static
     * fields are shared by all controllers.
     */
    public final DefaultKeys session;

    public ReaderController(Context context, DeviceListener listener) {
        this.session = new DefaultKeys(context, listener);
        boolean ok = false;
        try {
            // Touching the class tells whether the optional library is present.
            OtaController probe = OtaController.instance;
            ok = true;
        } catch (Exception | LinkageError ex) { }
        libraryLoaded = ok;
    }

    public final void requestData(CapkData data) {
        Objects.toString(data);
        // A session state of 1 is treated as "link not initialised"; every command that checks it
        // reports COMM_LINK_UNINITIALIZED and sends nothing.
        if (this.session.state == 1) {
            this.session.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        // In USB mode the audio checks are skipped. In audio mode the session must not be deleted
        // and a headset must be plugged, otherwise the call reports no device and returns. The
        // other command methods repeat this guard.
        if (!DefaultKeys.usbMode) {
            this.session.checkNotDeleted();
            if (!DefaultKeys.headsetReceiver.headsetPlugged) {
                this.session.reportNoDevice();
                return;
            }
        }
        // The data goes with type 0 to a CapkLoadTask on its own thread, so the caller is not
        // blocked by the exchange.
        CapkLoadTask task = new CapkLoadTask(this.session, data, 0);
        new Thread(task).start();
    }

    public final void startDetect() {
        if (this.session.state == 1) {
            this.session.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!DefaultKeys.usbMode) {
            this.session.checkNotDeleted();
            if (!DefaultKeys.headsetReceiver.headsetPlugged) {
                this.session.reportNoDevice();
                return;
            }
        }
        // Detection runs as a CallbackTask with flag true and type 1 on a new thread.
        CallbackTask task = new CallbackTask(this.session, true, 1);
        new Thread(task).start();
    }

    /**
     * Unlike the other commands, this one has no state check or headset check. In USB mode the
     * text is also sent straight to the channel, and the task thread below is started either way.
     */
    public final void displayText(String text) {
        if (DefaultKeys.usbMode) {
            DefaultKeys.channel.displayText(text);
        } else {
            this.session.checkNotDeleted();
        }
        TextCommandTask task = new TextCommandTask(
            this.session,
            text,
            1);
        new Thread(task).start();
    }

    public final void stopDetect() {
        if (this.session.state == 1) {
            this.session.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!DefaultKeys.usbMode) {
            this.session.checkNotDeleted();
            if (!DefaultKeys.headsetReceiver.headsetPlugged) {
                this.session.reportNoDevice();
                return;
            }
        }
        // CommandTask sends code 0x10 on a new thread; abort, getVersion and finishTransaction
        // differ from this only in the code.
        CommandTask task = new CommandTask(this.session, 0x10);
        new Thread(task).start();
    }

    public final void loadHexData(String input) {
        if (this.session.state == 1) {
            this.session.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!DefaultKeys.usbMode) {
            this.session.checkNotDeleted();
            if (!DefaultKeys.headsetReceiver.headsetPlugged) {
                this.session.reportNoDevice();
                return;
            }
        }
        // Length is counted in hex characters and must be a multiple of 16, which is whole 8-byte
        // blocks. For example, 32 characters pass as 16 bytes, while 30 fail before the hex check.
        if (input.length() % 0x10 != 0) {
            this.session.reportError(ErrorCode.INPUT_INVALID, "");
            return;
        }
        if (!HexUtils.isHex(input)) {
            this.session.reportError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
            return;
        }
        // The decoded bytes become the shared outgoing buffer, and the chunk index is reset before
        // sendChunk runs, so sending starts from the first chunk; this path passes null params.
        byte[] queued = HexUtils.fromHex(input);
        DefaultKeys.responseData = queued;
        DefaultKeys.chunkIndex = 0;
        this.session.sendChunk(null);
    }

    public final void abort() {
        if (this.session.state == 1) {
            this.session.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!DefaultKeys.usbMode) {
            this.session.checkNotDeleted();
            if (!DefaultKeys.headsetReceiver.headsetPlugged) {
                this.session.reportNoDevice();
                return;
            }
        }
        // Code 0x0e.
        CommandTask task = new CommandTask(this.session, 0x0e);
        new Thread(task).start();
    }

    /**
     * Closes the USB channel if USB mode is on, then stops the audio worker and recorder,
     * unregisters the headset receiver and restores the music volume. Afterwards headsetReceiver
     * and instance are null.
     */
    public final void release() {
        if (DefaultKeys.usbMode) {
            try {
                BBDeviceController controller = DefaultKeys.channel;
                controller.release();
                DefaultKeys.channel = null;
            } catch (Exception ex) {
                // Any failure while reaching or releasing the channel, a null channel included, is
                // thrown as IllegalStateException, and usbMode then stays true.
                throw new IllegalStateException("EmvSwipeController has been deleted already");
            }
            DefaultKeys.usbMode = false;
        } else {
            this.session.checkNotDeleted();
        }
        // These audio teardown steps run in both modes.
        AudioController audio = DefaultKeys.commLink;
        audio.stopWorker();
        AudioRecorder player = DefaultKeys.audioPlayer;
        player.stop();
        try {
            Context ctx = DefaultKeys.context;
            HeadsetReceiver receiver = DefaultKeys.headsetReceiver;
            ctx.unregisterReceiver(receiver);
        } catch (Exception e) { }
        AudioManager volume = (AudioManager) DefaultKeys.context.getSystemService("audio");
        // The music stream goes back to the volume saved in originalVolume.
        volume.setStreamVolume(AudioManager.STREAM_MUSIC, DefaultKeys.originalVolume, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("[BBDeviceController] [Audio] setStreamVolume originalVolume : ");
        sb.append(DefaultKeys.originalVolume);
        DeviceLogger.info(sb.toString());
        DefaultKeys.headsetReceiver = null;
        instance = null;
    }

    /**
     * Parses the entry mode before the device guard, so a bad mode is reported even when no
     * headset is plugged. It then reads the timeout, IDs, keys and amount and starts a
     * CommandSendTask.
     */
    public final void startCheckCard(Hashtable params) {
        Objects.toString(params);
        if (this.session.state == 1) {
            this.session.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }

        // Used when params has no checkCardMode key.
        CheckCardMode mode = CheckCardMode.SWIPE_OR_INSERT;
        if (params.containsKey("checkCardMode")) {
            Object raw = params.get("checkCardMode");
            // Accepts either an EntryMode value, mapped one to one, or a string code; a value of
            // any other type is INPUT_INVALID.
            if (raw instanceof EntryMode) {
                EntryMode entry = (EntryMode) raw;
                CheckCardMode converted = null;
                switch (entry) {
                    case INSERT:
                        converted = CheckCardMode.INSERT;
                        break;
                    case INSERT_OR_TAP:
                        converted = CheckCardMode.INSERT_OR_TAP;
                        break;
                    case SWIPE:
                        converted = CheckCardMode.SWIPE;
                        break;
                    case SWIPE_OR_INSERT:
                        converted = CheckCardMode.SWIPE_OR_INSERT;
                        break;
                    case SWIPE_OR_INSERT_OR_TAP:
                        converted = CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
                        break;
                    case SWIPE_OR_TAP:
                        converted = CheckCardMode.SWIPE_OR_TAP;
                        break;
                    case TAP:
                        converted = CheckCardMode.TAP;
                        break;
                    case MANUAL_PAN_ENTRY:
                        converted = CheckCardMode.MANUAL_PAN_ENTRY;
                        break;
                    case QR_CODE:
                        converted = CheckCardMode.QR_CODE;
                        break;
                    default:
                        break;
                }
                // An EntryMode constant with no case above stays null and is rejected.
                if (converted == null) {
                    this.session.reportError(ErrorCode.INPUT_INVALID, "");
                    return;
                }
                mode = converted;
            } else {
                if (!(raw instanceof String)) {
                    this.session.reportError(ErrorCode.INPUT_INVALID, "");
                    return;
                }
                String code = (String) raw;
                // String codes drop the word OR, so SWIPE_INSERT_TAP selects
                // SWIPE_OR_INSERT_OR_TAP. Matching is exact and case-sensitive.
                if (code.equals("SWIPE")) {
                    mode = CheckCardMode.SWIPE;
                } else if (code.equals("INSERT")) {
                    mode = CheckCardMode.INSERT;
                } else if (code.equals("TAP")) {
                    mode = CheckCardMode.TAP;
                } else if (code.equals("SWIPE_INSERT")) {
                    mode = CheckCardMode.SWIPE_OR_INSERT;
                } else if (code.equals("SWIPE_TAP")) {
                    mode = CheckCardMode.SWIPE_OR_TAP;
                } else if (code.equals("INSERT_TAP")) {
                    mode = CheckCardMode.INSERT_OR_TAP;
                } else if (code.equals("SWIPE_INSERT_TAP")) {
                    mode = CheckCardMode.SWIPE_OR_INSERT_OR_TAP;
                } else if (code.equals("MANUAL_PAN_ENTRY")) {
                    mode = CheckCardMode.MANUAL_PAN_ENTRY;
                } else if (code.equals("QR_CODE")) {
                    mode = CheckCardMode.QR_CODE;
                } else {
                    this.session.reportError(ErrorCode.INPUT_INVALID, "");
                    return;
                }
            }
        }

        if (!DefaultKeys.usbMode) {
            this.session.checkNotDeleted();
            if (!DefaultKeys.headsetReceiver.headsetPlugged) {
                this.session.reportNoDevice();
                return;
            }
        }

        String orderId;
        String timeout;
        String randomNumber;
        String keyA;
        String keyB;
        String keyC;
        String amount;
        // A key value that is not a String makes its cast throw ClassCastException, which is
        // caught below as INPUT_INVALID; Hashtable.get returns null for absent keys.
        try {
            timeout = HexUtils.toSimpleString(params.get("checkCardTimeout"));
            orderId = HexUtils.toSimpleString(params.get("orderID"));
            randomNumber = HexUtils.toSimpleString(params.get("randomNumber"));
            keyA = (String) params.get("encPinKey");
            keyB = (String) params.get("encDataKey");
            keyC = (String) params.get("encMacKey");
            amount = HexUtils.toStringAny(params.get("amount"));
        } catch (Exception ex) {
            this.session.reportError(ErrorCode.INPUT_INVALID, "");
            return;
        }

        // A random number is only accepted together with a timeout.
        if (randomNumber != null && timeout == null) {
            this.session.reportError(ErrorCode.INPUT_INVALID, "");
            return;
        }
        int timeoutValue;
        try {
            // A null timeout also lands in the catch, because parseInt rejects null, so
            // checkCardTimeout is effectively required.
            timeoutValue = Integer.parseInt(timeout);
        } catch (Exception ex) {
            this.session.reportError(ErrorCode.INPUT_INVALID, "\"checkCardTimeout\" invalid");
            return;
        }
        // The valid range is 0 to 65535, the span of an unsigned 16-bit value. For example, 65535
        // passes, while 65536 or -1 is out of range.
        if (timeoutValue < 0 || timeoutValue > 0xffff) {
            this.session.reportError(ErrorCode.INPUT_OUT_OF_RANGE,
                "\"checkCardTimeout\" out of range");
            return;
        }
        // The task receives both the timeout string and its parsed value, plus the raw params.
        CommandSendTask task = new CommandSendTask(
            this.session, mode, timeout, orderId, randomNumber,
            keyA, keyB, keyC, amount, params, timeoutValue);
        new Thread(task).start();
    }

    /**
     * Works like loadHexData, but takes the hex from params under data, has no multiple-of-16
     * length rule, and passes params on to sendChunk.
     */
    public final void sendData(Hashtable params) {
        Objects.toString(params);
        if (this.session.state == 1) {
            this.session.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!DefaultKeys.usbMode) {
            this.session.checkNotDeleted();
            if (!DefaultKeys.headsetReceiver.headsetPlugged) {
                this.session.reportNoDevice();
                return;
            }
        }
        boolean hasData = params.containsKey("data");
        if (!hasData) {
            this.session.reportError(ErrorCode.INPUT_INVALID, "");
            return;
        }
        String sendData;
        try {
            // A non-String value makes the cast throw, which is reported as INPUT_INVALID.
            sendData = (String) params.get("data");
        } catch (Exception ex) {
            this.session.reportError(ErrorCode.INPUT_INVALID, "");
            return;
        }
        if (!HexUtils.isHex(sendData)) {
            this.session.reportError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
            return;
        }
        // The same order as loadHexData applies: store the bytes, reset the chunk index to 0, then
        // send.
        byte[] queued = HexUtils.fromHex(sendData);
        DefaultKeys.responseData = queued;
        DefaultKeys.chunkIndex = 0;
        this.session.sendChunk(params);
    }

    public final void getVersion() {
        if (this.session.state == 1) {
            this.session.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!DefaultKeys.usbMode) {
            this.session.checkNotDeleted();
            if (!DefaultKeys.headsetReceiver.headsetPlugged) {
                this.session.reportNoDevice();
                return;
            }
        }
        // Code 0x0c.
        CommandTask task = new CommandTask(this.session, 0x0c);
        new Thread(task).start();
    }

    public final void finishTransaction() {
        if (this.session.state == 1) {
            this.session.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        // In USB mode the channel finishes the transaction directly and no command task is
        // started.
        if (DefaultKeys.usbMode) {
            DefaultKeys.channel.finishTransaction();
            return;
        }
        this.session.checkNotDeleted();
        if (!DefaultKeys.headsetReceiver.headsetPlugged) {
            this.session.reportNoDevice();
            return;
        }
        // Code 0x13.
        CommandTask task = new CommandTask(this.session, 0x13);
        new Thread(task).start();
    }

    public final void setDeviceTime(String timestamp) {
        if (this.session.state == 1) {
            this.session.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
        }
        if (!DefaultKeys.usbMode) {
            this.session.checkNotDeleted();
            if (!DefaultKeys.headsetReceiver.headsetPlugged) {
                this.session.reportNoDevice();
                return;
            }
        }
        // Must be exactly 12 characters, read as six two-digit decimal fields.
        if (timestamp.length() != 12) {
            this.session.reportError(ErrorCode.INPUT_INVALID_FORMAT, "");
            return;
        }
        byte[] data;
        try {
            // Each pair of decimal digits becomes one byte.
            data = new byte[timestamp.length() / 2];
            int offset = 0;
            // The loop runs while a full pair remains, so for length 12 the offsets 0, 2 through
            // 10 fill indexes 0 to 5. For example, 123456789012 gives the bytes 12, 34, 56, 78,
            // 90, 12.
            for (;;) {
                if (offset >= timestamp.length() - 1) break;
                int index = offset / 2;
                byte value = (byte) (Integer.parseInt(timestamp.substring(offset, offset + 2)) & 0xff);
                data[index] = value;
                offset += 2;
            }
        } catch (Exception ex) {
            this.session.reportError(ErrorCode.INPUT_INVALID_FORMAT, "");
            return;
        }
        // The task receives code 9, the session, the original string and the decoded bytes, and
        // runs on a new thread.
        androidx.browser.browseractions.a_2 task = new androidx.browser.browseractions.a_2(9,
            this.session, timestamp, data);
        new Thread(task).start();
    }
}
