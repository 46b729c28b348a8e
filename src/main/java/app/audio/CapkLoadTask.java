/*
 * Loads a CapkData record into the device, or, for any taskId other than 0, hands it to the
 * listener's onReturnTerminalData. Over USB the fields are copied into a CapkRequest for
 * BBDeviceController.requestKeyLoad. Otherwise every field is checked for length and hex digits
 * and the SHA-1 checksum is verified. The record is then laid out as a TLV hex string, decoded
 * into DefaultKeys.sendData, and sent in chunks starting from index 0.
 */
package app.audio;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Hashtable;

import app.switchmap.HexUtil;
import app.util.StringUtil;
import app.switchmap.BBDeviceController;
import controller.CapkRequest;

public final class CapkLoadTask implements Runnable {
    public final int taskId;
    public final DefaultKeys device;
    public final CapkData capk;


    public CapkLoadTask(DefaultKeys device, CapkData capk, int taskId) {
        this.taskId = taskId;
        this.device = device;
        this.capk = capk;
    }

    @Override
    public final void run() {
        if (this.taskId != 0) {
            DefaultKeys.settings.onReturnTerminalData(this.capk);
        } else {
            DefaultKeys device = this.device;
            if (device.awaitCardData()) {
                if (DefaultKeys.usbMode) {
                    BBDeviceController controller = DefaultKeys.channel;
                    Hashtable a = HexUtils.codeCategories;
                    CapkRequest capkRequest;
                    // A null capk is passed on as a null request.
                    if (this.capk == null) {
                        capkRequest = null;
                    } else {
                        capkRequest = new CapkRequest();
                        capkRequest.checksum = this.capk.checksum;
                        capkRequest.exponent = this.capk.exponent;
                        capkRequest.index = this.capk.index;
                        capkRequest.location = this.capk.location;
                        capkRequest.modulus = this.capk.modulus;
                        capkRequest.rid = this.capk.rid;
                        capkRequest.size = this.capk.size;
                    }

                    // requestKeyLoad receives the copied fields; this path makes no format or
                    // checksum check.
                    controller.requestKeyLoad(capkRequest);
                } else if (this.capk.location.length() != 2 || this.capk.rid.length() != 10 || this.capk.exponent.length() != 2 && this.capk.exponent.length() != 6 || this.capk.checksum.length() != 40 || this.capk.size.length() != 4 || this.capk.index.length() != 2 || !HexUtils.isHex(this.capk.location) || !HexUtils.isHex(this.capk.rid) || !HexUtils.isHex(this.capk.exponent) || !HexUtils.isHex(this.capk.checksum) || !HexUtils.isHex(this.capk.size) || !HexUtils.isHex(this.capk.index) || !HexUtils.isHex(this.capk.modulus)) {
                    device.reportError(ErrorCode.INPUT_INVALID, "Invalid input. CAPK format error");
                } else {
                    // SHA-1 over RID, index, modulus and exponent must match the given checksum
                    String value = this.capk.rid + this.capk.index + this.capk.modulus + this.capk.exponent;

                    try {
                        MessageDigest digest = MessageDigest.getInstance("SHA-1");
                        byte[] arr = HexUtils.fromHex(value);
                        value = HexUtils.toHex(digest.digest(arr));
                    } catch (NoSuchAlgorithmException ex) {
                        ex.printStackTrace();
                    }

                    // The comparison ignores case, so an upper- or lower-case checksum matches the
                    // hex-encoded digest either way.
                    if (!value.equalsIgnoreCase(this.capk.checksum)) {
                        device.reportError(ErrorCode.INPUT_INVALID, "Invalid input. CAPK checksum error");
                    } else {
                        value = this.capk.location;
                        // Odd-length values gain a leading 0 so that length / 2 counts whole
                        // bytes. The checks above force even lengths on every field except the
                        // modulus, so a modulus "ABC" becomes "0ABC", 2 bytes.
                        if (value.length() % 2 != 0) {
                            value = "0" + value;
                        }

                        // Each element is tag, then the byte count encoded by HexUtil.lengthHex, then the
                        // value, all in fixed order.
                        String first = "DF824A" + HexUtil.lengthHex(value.length() / 2) + value;
                        value = this.capk.rid;
                        if (value.length() % 2 != 0) {
                            value = "0" + value;
                        }

                        // Tags follow in this order: DF824A location, DF824B rid, 9F22 index,
                        // DF824D exponent, DF8250 size, DF824E modulus, DF824F checksum.
                        String tlv = StringUtil.builderOf(first, "DF824B").append(HexUtil.lengthHex(value.length() / 2)).append(value).toString();
                        value = this.capk.index;
                        if (value.length() % 2 != 0) {
                            value = "0" + value;
                        }

                        tlv = StringUtil.builderOf(tlv, "9F22").append(HexUtil.lengthHex(value.length() / 2)).append(value).toString();
                        value = this.capk.exponent;
                        if (value.length() % 2 != 0) {
                            value = "0" + value;
                        }

                        tlv = StringUtil.builderOf(tlv, "DF824D").append(HexUtil.lengthHex(value.length() / 2)).append(value).toString();
                        value = this.capk.size;
                        if (value.length() % 2 != 0) {
                            value = "0" + value;
                        }

                        tlv = StringUtil.builderOf(tlv, "DF8250").append(HexUtil.lengthHex(value.length() / 2)).append(value).toString();
                        value = this.capk.modulus;
                        if (value.length() % 2 != 0) {
                            value = "0" + value;
                        }

                        tlv = StringUtil.builderOf(tlv, "DF824E").append(HexUtil.lengthHex(value.length() / 2)).append(value).toString();
                        value = this.capk.checksum;
                        if (value.length() % 2 != 0) {
                            value = "0" + value;
                        }

                        tlv = StringUtil.builderOf(tlv, "DF824F").append(HexUtil.lengthHex(value.length() / 2)).append(value).toString();
                        // Every value and tag was already hex, so this check covers the length
                        // fields produced by HexUtil.lengthHex.
                        if (!HexUtils.isHex(tlv)) {
                            device.reportError(ErrorCode.INPUT_INVALID, "Invalid HEX string");
                        } else {
                            // The decoded TLV replaces any earlier sendData, and the chunk counter
                            // restarts at 0 before sendNextChunk is called.
                            DefaultKeys.sendData = HexUtils.fromHex(tlv);
                            DefaultKeys.chunkIndex = 0;
                            // The transfer under way is sendData's (DefaultKeys.sendNextPiece).
                            DefaultKeys.responseData = null;
                            device.sendNextChunk();
                        }
                    }
                }
            }

        }
    }
}
