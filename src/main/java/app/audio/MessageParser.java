package app.audio;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import codec.Checksum;
import tlv.TlvParser;

/**
 * Parses frames from the reader, acknowledges them with sendAck and forwards results to the
 * listener. The fragment fields and the last-acknowledged command are shared state, so
 * handleMessage is synchronized.
 */
public final class MessageParser {
    /**
     * Holds the strings collected by command 7. It is recreated on that command's fragment 1, so
     * it stays null until a first fragment arrives.
     */
    public ArrayList pendingStrings;
    public final DefaultKeys listener;
    /**
     * Holds the 1-based number of the last fragment accepted. Command 7, assembleFragments and
     * assembleChecksummedFragments all share it, so interleaving two fragmented commands breaks
     * the sequence check of both.
     */
    public int fragmentIndex = 0;
    /**
     * Collects fragment bodies for assembleFragments and assembleChecksummedFragments. It is reset
     * only when a fragment numbered 1 arrives.
     */
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Holds the command and payload of the last acknowledged frame. handleMessage uses them to
     * recognise a retransmitted frame.
     */
    public byte lastCommand = 0;
    public byte[] lastPayload = null;
    public static final byte[] frameHeader = {-21, -79, 31, -111};
    public static final byte[] transformBytes = {68, 69, 83, 101, 100, 101, 47, 69};
    // Battery voltage thresholds, one entry per percent step
    public static final double[] batteryVoltages = {3.397d, 3.442d, 3.475d, 3.5d, 3.518d, 3.534d, 3.546d, 3.555d, 3.565d, 3.573d, 3.579d, 3.584d, 3.588d, 3.596d, 3.601d, 3.605d, 3.609d, 3.613d, 3.618d, 3.621d, 3.626d, 3.629d, 3.634d, 3.637d, 3.641d, 3.644d, 3.648d, 3.651d, 3.654d, 3.657d, 3.661d, 3.663d, 3.665d, 3.669d, 3.672d, 3.675d, 3.678d, 3.681d, 3.684d, 3.688d, 3.692d, 3.695d, 3.698d, 3.702d, 3.706d, 3.71d, 3.714d, 3.717d, 3.721d, 3.726d, 3.73d, 3.734d, 3.738d, 3.743d, 3.748d, 3.753d, 3.758d, 3.763d, 3.768d, 3.773d, 3.778d, 3.784d, 3.787d, 3.795d, 3.801d, 3.806d, 3.812d, 3.819d, 3.823d, 3.83d, 3.837d, 3.843d, 3.85d, 3.856d, 3.862d, 3.869d, 3.877d, 3.884d, 3.889d, 3.899d, 3.907d, 3.914d, 3.922d, 3.932d, 3.94d, 3.948d, 3.955d, 3.966d, 3.975d, 3.982d, 3.993d, 4.002d, 4.011d, 4.022d, 4.033d, 4.043d, 4.054d, 4.066d, 4.077d, 4.092d, 4.11d};

    public MessageParser(DefaultKeys defaultKeys) {
        this.listener = defaultKeys;
    }

    /**
     * Builds one CapkData per FF8242 entry, in input order. FF8241 entries are containers and are
     * searched recursively, so nested keys are flattened into the same list. Other top-level tags
     * are ignored. Unknown child tags leave their field unset.
     */
    public static ArrayList parseRecords(List list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            TlvEntry tlvEntry = (TlvEntry) list.get(i);
            if (tlvEntry.name.equalsIgnoreCase("FF8242")) {
                List list2 = tlvEntry.items;
                CapkData capkData = new CapkData();
                for (int i2 = 0; i2 < list2.size(); i2++) {
                    TlvEntry tlvEntry2 = (TlvEntry) list2.get(i2);
                    if (tlvEntry2.name.equalsIgnoreCase("DF824A")) {
                        capkData.rid = tlvEntry2.value;
                    } else if (tlvEntry2.name.equalsIgnoreCase("DF824B")) {
                        capkData.keyIndex = tlvEntry2.value;
                    } else if (tlvEntry2.name.equalsIgnoreCase("DF824D")) {
                        capkData.checksum = tlvEntry2.value;
                        // Keeps only the first 6 characters of the checksum. Shorter values are
                        // kept as they are.
                        if (capkData.checksum.length() > 6) {
                            capkData.checksum = capkData.checksum.substring(0, 6);
                        }
                    } else if (tlvEntry2.name.equalsIgnoreCase("DF824E")) {
                        capkData.modulus = tlvEntry2.value;
                    } else if (tlvEntry2.name.equalsIgnoreCase("DF824F")) {
                        capkData.exponent = tlvEntry2.value;
                    } else if (tlvEntry2.name.equalsIgnoreCase("DF8250")) {
                        capkData.expiry = tlvEntry2.value;
                    } else if (tlvEntry2.name.equalsIgnoreCase("9F22")) {
                        capkData.caPublicKeyIndex = tlvEntry2.value;
                        // Keeps only the last 2 characters of the index. For example, "0092"
                        // becomes "92".
                        if (capkData.caPublicKeyIndex.length() > 2) {
                            capkData.caPublicKeyIndex = capkData.caPublicKeyIndex.substring(capkData.caPublicKeyIndex.length() - 2, capkData.caPublicKeyIndex.length());
                        }
                    }
                }
                arrayList.add(capkData);
            } else if (tlvEntry.name.equalsIgnoreCase("FF8241")) {
                arrayList.addAll(parseRecords(tlvEntry.items));
            }
        }
        return arrayList;
    }

    /**
     * Compares two arrays element by element. Two nulls are equal, and a null never equals a
     * non-null array, even an empty one.
     */
    public static boolean bytesEqual(byte[] first, byte[] second) {
        if (first == null && second == null) {
            return true;
        }
        if ((first == null && second != null) || (first != null && second == null)) {
            return false;
        }
        if (first.length != second.length) {
            return false;
        }
        for (int i = 0; i < first.length; i++) {
            if (first[i] != second[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps each FF8240 entry's DF24 value to its 9F06 value. A later entry with the same key
     * replaces an earlier one. A missing child leaves that side as the empty string.
     */
    public static Hashtable parseKeyValues(ArrayList arrayList) {
        Hashtable hashtable = new Hashtable();
        for (int i = 0; i < arrayList.size(); i++) {
            TlvEntry tlvEntry = (TlvEntry) arrayList.get(i);
            if (tlvEntry.name.equalsIgnoreCase("FF8240")) {
                List list = tlvEntry.items;
                String key = "";
                String value = "";
                for (int i2 = 0; i2 < list.size(); i2++) {
                    TlvEntry tlvEntry2 = (TlvEntry) list.get(i2);
                    if (tlvEntry2.name.equalsIgnoreCase("DF24")) {
                        key = tlvEntry2.value;
                    } else if (tlvEntry2.name.equalsIgnoreCase("9F06")) {
                        value = tlvEntry2.value;
                    }
                }
                hashtable.put(key, value);
            }
        }
        return hashtable;
    }

    /**
     * Dispatches one frame by command byte. Nearly every branch acknowledges the frame before
     * notifying the listener, so the device can move on even if a listener call is slow. Any
     * exception, such as a payload shorter than a branch indexes, is caught and answered with
     * sendByte for that command.
     */
    public final synchronized void handleMessage(CommandFrame commandFrame) {
        byte command = commandFrame.getCommand();
        // Treats a frame with nonzero flags that repeats the last acknowledged command and payload
        // as a retransmission. It is acknowledged again and not processed twice.
        if (commandFrame.getFlags() != 0) {
            if (command == this.lastCommand && bytesEqual(commandFrame.getPayload(), this.lastPayload)) {
                sendAck(commandFrame);
                return;
            }
        }
        try {
            int i = 2;
            if (command == 123) {
                // Payload byte 0 selects the read status. Statuses 4, 7 and 8 carry track data
                // after that byte, and status 9 carries it only when the payload is longer than
                // one byte.
                byte readStatus = commandFrame.getPayload()[0];
                if (readStatus == 0) {
                    sendAck(commandFrame);
                    this.listener.notifyStatus(ReadStatus.NONE);
                } else if (readStatus == 1) {
                    sendAck(commandFrame);
                    this.listener.notifyStatus(ReadStatus.INSERTED_CARD);
                } else if (readStatus == 2) {
                    sendAck(commandFrame);
                    this.listener.notifyStatus(ReadStatus.NOT_ICC);
                } else if (readStatus == 3) {
                    sendAck(commandFrame);
                    this.listener.notifyStatus(ReadStatus.BAD_SWIPE);
                } else if (readStatus == 4) {
                    byte[] payload = commandFrame.getPayload();
                    // Drops the status byte and passes the rest to CardDataHolder. A one-byte
                    // payload gives an empty array.
                    byte[] bArr = new byte[payload.length - 1];
                    System.arraycopy(payload, 1, bArr, 0, bArr.length);
                    CardDataHolder cardTrackData = new CardDataHolder(this, bArr);
                    sendAck(commandFrame);
                    this.listener.notifyStatusTable(ReadStatus.MCR, CardDataHolder.toHashtable(cardTrackData));
                } else if (readStatus == 5) {
                    sendAck(commandFrame);
                    this.listener.notifyStatus(ReadStatus.MAG_HEAD_FAIL);
                } else if (readStatus == 6) {
                    sendAck(commandFrame);
                    this.listener.notifyStatus(ReadStatus.NO_RESPONSE);
                } else if (readStatus == 7) {
                    byte[] payload2 = commandFrame.getPayload();
                    byte[] bArr2 = new byte[payload2.length - 1];
                    System.arraycopy(payload2, 1, bArr2, 0, bArr2.length);
                    CardDataHolder cardTrackData2 = new CardDataHolder(this, bArr2);
                    sendAck(commandFrame);
                    this.listener.notifyStatusTable(ReadStatus.TRACK2_ONLY, CardDataHolder.toHashtable(cardTrackData2));
                } else if (readStatus == 8) {
                    byte[] payload3 = commandFrame.getPayload();
                    byte[] bArr3 = new byte[payload3.length - 1];
                    System.arraycopy(payload3, 1, bArr3, 0, bArr3.length);
                    CardDataHolder cardTrackData3 = new CardDataHolder(this, bArr3);
                    sendAck(commandFrame);
                    this.listener.notifyStatusTable(ReadStatus.NFC_TRACK2, CardDataHolder.toHashtable(cardTrackData3));
                } else if (readStatus == 9) {
                    byte[] payload4 = commandFrame.getPayload();
                    if (payload4.length > 1) {
                        byte[] bArr4 = new byte[payload4.length - 1];
                        System.arraycopy(payload4, 1, bArr4, 0, bArr4.length);
                        CardDataHolder cardTrackData4 = new CardDataHolder(this, bArr4);
                        sendAck(commandFrame);
                        this.listener.notifyStatusTable(ReadStatus.USE_ICC_CARD, CardDataHolder.toHashtable(cardTrackData4));
                    } else {
                        sendAck(commandFrame);
                        this.listener.notifyStatus(ReadStatus.USE_ICC_CARD);
                    }
                } else if (readStatus == 10) {
                    sendAck(commandFrame);
                    this.listener.reportError(ErrorCode.INPUT_INVALID, "");
                }
            } else if (command == -121) {
                byte[] payload5 = commandFrame.getPayload();
                // A one-byte payload is a pass or fail flag. A ten-byte payload is a success
                // carrying its bytes as hex. Any other length is answered with sendByte instead of
                // an acknowledgement.
                if (payload5.length == 1) {
                    if (payload5[0] == 0) {
                        sendAck(commandFrame);
                        DefaultKeys defaultKeys = this.listener;
                        BinaryResult binaryResult = BinaryResult.SUCCESS;
                        Objects.toString(binaryResult);
                        Objects.toString(binaryResult);
                        DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(11, defaultKeys, binaryResult, ""));
                    } else {
                        sendAck(commandFrame);
                        DefaultKeys defaultKeys2 = this.listener;
                        BinaryResult binaryResult2 = BinaryResult.FAIL;
                        Objects.toString(binaryResult2);
                        Objects.toString(binaryResult2);
                        DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(11, defaultKeys2, binaryResult2, ""));
                    }
                } else if (payload5.length == 10) {
                    sendAck(commandFrame);
                    DefaultKeys defaultKeys3 = this.listener;
                    BinaryResult binaryResult3 = BinaryResult.SUCCESS;
                    String str = ByteUtil.bytesToHexString(payload5);
                    Objects.toString(binaryResult3);
                    DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(11, defaultKeys3, binaryResult3, str));
                } else {
                    DefaultKeys.sendByte(command);
                }
            } else if (command == 5) {
                sendAck(commandFrame);
                this.listener.restartPolling();
            } else if (command == 7) {
                byte[] payload6 = commandFrame.getPayload();
                // Byte 0 is the fragment count and byte 1 is this fragment's 1-based number. The
                // text starts at offset 2, which is why i was initialised to 2.
                int i4 = payload6[0] & 0xff;
                int i5 = payload6[1] & 0xff;
                if (i5 == 1) {
                    this.pendingStrings = new ArrayList();
                    this.fragmentIndex = 0;
                }
                int i6 = this.fragmentIndex;
                // Drops an out-of-sequence fragment with neither an acknowledgement nor sendByte.
                if (i6 + 1 != i5) {
                    return;
                }
                // Collect bytes up to the first zero terminator
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Stops at the first zero byte or at the end of the payload, so bytes after the
                // terminator are ignored.
                while (i < payload6.length && payload6[i] != 0) {
                    byteArrayOutputStream.write(payload6[i]);
                    i++;
                }
                // The text of fragment 1 is never added to the list, only its arrival resets it. A
                // single-fragment message therefore delivers an empty list.
                if (i5 != 1) {
                    this.pendingStrings.add(new String(byteArrayOutputStream.toByteArray()));
                }
                this.fragmentIndex++;
                sendAck(commandFrame);
                // Delivers the list once the last fragment, whose number equals the count, has
                // been acknowledged.
                if (i5 == i4) {
                    DefaultKeys defaultKeys4 = this.listener;
                    ArrayList arrayList = this.pendingStrings;
                    Objects.toString(arrayList);
                    arrayList.size();
                    DefaultKeys.handler.post(new androidx.core.provider.n_2(18, defaultKeys4, arrayList));
                }
                return;
            } else if (command == 11) {
                sendAck(commandFrame);
                DefaultKeys defaultKeys5 = this.listener;
                DefaultKeys.handler.post(new CommandTask(defaultKeys5, 23));
            } else if (command == 9) {
                byte[] payload7 = commandFrame.getPayload();
                Hashtable hashtable = new Hashtable();
                String emvKsn = "";
                String uid = "";
                String formatId = "";
                // Byte 1 sets the default track support. Values other than 12, 23 and 123 leave
                // those keys absent unless byte 13 is present. When byte 13 is present, its bits
                // override them.
                byte b4 = payload7[1];
                if (b4 == 12) {
                    hashtable.put("isSupportedTrack1", "true");
                    hashtable.put("isSupportedTrack2", "true");
                    hashtable.put("isSupportedTrack3", "false");
                } else if (b4 == 23) {
                    hashtable.put("isSupportedTrack1", "false");
                    hashtable.put("isSupportedTrack2", "true");
                    hashtable.put("isSupportedTrack3", "true");
                } else if (b4 == 123) {
                    hashtable.put("isSupportedTrack1", "true");
                    hashtable.put("isSupportedTrack2", "true");
                    hashtable.put("isSupportedTrack3", "true");
                }
                String str2 = "";
                // Reports no hardware version when either byte is 0xFF. An empty hardware version
                // also suppresses batteryPercentage further down.
                String str3 = (payload7[2] == -1 || payload7[3] == -1) ? str2 : (payload7[2] & 0xff) + "." + (payload7[3] & 0xff);
                String str4 = (payload7[4] & 0xff) + "." + (payload7[5] & 0xff);
                String str5 = (payload7[6] & 0xff) + "." + (payload7[7] & 0xff);
                boolean z = payload7[8] == 1;
                boolean z2 = payload7[9] == 1;
                byte[] bArr5 = new byte[2];
                System.arraycopy(payload7, 10, bArr5, 0, 2);
                // Reads bytes 10 to 11 as an unsigned big-endian raw value and scales it. The
                // result is rounded to an integer and divided by 1000, so batteryLevel always has
                // at most three decimals.
                String str6 = "" + Math.round(Integer.parseInt(ByteUtil.bytesToHexString(bArr5), 16) / 47.0d * 69.0d / 5.0d * 3.0d / 4.096d) / 1000.0d;
                // Byte 12 is appended to the firmware version as one character. A dot separator is
                // used only for firmware versions above 8.2, compared by major, then minor.
                if (payload7.length >= 13) {
                    int i7 = payload7[6] & 0xff;
                    if (i7 > 8) {
                        str5 = str5 + "." + new String(new byte[]{payload7[12]});
                    } else if (i7 < 8) {
                        str5 = str5 + new String(new byte[]{payload7[12]});
                    } else if ((payload7[7] & 0xff) > 2) {
                        str5 = str5 + "." + new String(new byte[]{payload7[12]});
                    } else {
                        str5 = str5 + new String(new byte[]{payload7[12]});
                    }
                }
                hashtable.put("isSupportedNfc", "");
                if (payload7.length >= 14) {
                    // Reads byte 13 as a bit mask: 16 for NFC, 4 for track 3, 2 for track 2 and 1
                    // for track 1. Without byte 13, isSupportedNfc stays empty.
                    if (((byte) (payload7[13] & 16)) != 0) {
                        hashtable.put("isSupportedNfc", "true");
                    } else {
                        hashtable.put("isSupportedNfc", "false");
                    }
                    if (((byte) (payload7[13] & 4)) != 0) {
                        hashtable.put("isSupportedTrack3", "true");
                    } else {
                        hashtable.put("isSupportedTrack3", "false");
                    }
                    if (((byte) (payload7[13] & 2)) != 0) {
                        hashtable.put("isSupportedTrack2", "true");
                    } else {
                        hashtable.put("isSupportedTrack2", "false");
                    }
                    if (((byte) (1 & payload7[13])) != 0) {
                        hashtable.put("isSupportedTrack1", "true");
                    } else {
                        hashtable.put("isSupportedTrack1", "false");
                    }
                }
                String pinKsn;
                String trackKsn;
                // With at least 56 bytes, the payload holds three 10-byte KSNs at offsets 14, 24
                // and 34, then a 12-byte uid at offset 44. A shorter payload leaves all four
                // empty.
                if (payload7.length >= 56) {
                    byte[] bArr8 = new byte[10];
                    System.arraycopy(payload7, 14, bArr8, 0, 10);
                    String bytesToHexString = ByteUtil.bytesToHexString(bArr8);
                    byte[] bArr9 = new byte[10];
                    System.arraycopy(payload7, 24, bArr9, 0, 10);
                    String bytesToHexString2 = ByteUtil.bytesToHexString(bArr9);
                    byte[] bArr10 = new byte[10];
                    System.arraycopy(payload7, 34, bArr10, 0, 10);
                    emvKsn = ByteUtil.bytesToHexString(bArr10);
                    byte[] bArr11 = new byte[12];
                    System.arraycopy(payload7, 44, bArr11, 0, 12);
                    uid = ByteUtil.bytesToHexString(bArr11);
                    // Rewrites a PIN KSN starting 888888 when the track KSN starts 8001 to 8008.
                    // The first 6 hex digits become the track prefix plus "01". For example, pin
                    // "888888AB..." with track "8003..." gives "800301AB...".
                    if (bytesToHexString.startsWith("888888") && (bytesToHexString2.startsWith("8001") || bytesToHexString2.startsWith("8002") || bytesToHexString2.startsWith("8003") || bytesToHexString2.startsWith("8004") || bytesToHexString2.startsWith("8005") || bytesToHexString2.startsWith("8006") || bytesToHexString2.startsWith("8007") || bytesToHexString2.startsWith("8008"))) {
                        bytesToHexString = (bytesToHexString2.substring(0, 4) + "01") + bytesToHexString.substring(6);
                    }
                    pinKsn = bytesToHexString;
                    trackKsn = bytesToHexString2;
                } else {
                    pinKsn = "";
                    trackKsn = "";
                }
                if (!str3.equals("")) {
                    double parseDouble = Double.parseDouble(str6);
                    int i8 = 0;
                    int percentage = 0;
                    // Finds the last threshold the voltage exceeds. For example, 3.50 exceeds only
                    // indexes 0 to 2, giving 2 percent, and anything above 4.11 gives 100. A
                    // voltage at or below 3.397 gives 0.
                    while (i8 < 101 && parseDouble > batteryVoltages[i8]) {
                        percentage = i8;
                        i8++;
                    }
                    hashtable.put("batteryPercentage", "" + percentage);
                }
                String str9 = "";
                // With at least 74 bytes, bytes 64 to 73 are a default 10-byte csn.
                if (payload7.length >= 74) {
                    byte[] bArr13 = new byte[10];
                    System.arraycopy(payload7, 64, bArr13, 0, 10);
                    str9 = ByteUtil.bytesToHexString(bArr13);
                }
                int formatIndex = 74;
                // Byte 74 is a signed length prefix for a csn that replaces the default one. If
                // the payload is too short for that length, only sendByte is sent and nothing is
                // reported. A zero or negative length keeps the default.
                if (payload7.length >= 75) {
                    byte b6 = payload7[74];
                    if (b6 > 0) {
                        if (payload7.length >= b6 + 75) {
                            byte[] bArr14 = new byte[b6];
                            System.arraycopy(payload7, 75, bArr14, 0, b6);
                            str9 = ByteUtil.bytesToHexString(bArr14);
                        } else {
                            DefaultKeys.sendByte(command);
                            return;
                        }
                    }
                    // Places the format ID byte right after the length-prefixed csn. For example,
                    // length 8 puts it at index 83. Without byte 74, it is looked for at index 74.
                    formatIndex = 74 + (b6 + 1);
                }
                if (payload7.length >= formatIndex + 1) {
                    formatId = ByteUtil.byteToHex(payload7[formatIndex]);
                    // Appends the format ID to the firmware version as well.
                    str5 = str5 + "." + ByteUtil.byteToHex(payload7[formatIndex]);
                }
                hashtable.put("bootloaderVersion", str4);
                hashtable.put("firmwareVersion", str5);
                hashtable.put("isUsbConnected", "" + z);
                hashtable.put("isCharging", "" + z2);
                hashtable.put("batteryLevel", str6);
                hashtable.put("hardwareVersion", str3);
                hashtable.put("pinKsn", pinKsn);
                hashtable.put("trackKsn", trackKsn);
                hashtable.put("emvKsn", emvKsn);
                hashtable.put("uid", uid);
                hashtable.put("csn", str9);
                hashtable.put("formatID", formatId);
                hashtable.put("terminalSettingVersion", "");
                hashtable.put("deviceSettingVersion", "");
                hashtable.put("productID", "");
                hashtable.put("vendorID", "");
                sendAck(commandFrame);
                Objects.toString(hashtable);
                DefaultKeys.handler.post(new DeviceDataCallbackTask(hashtable, 0));
            } else if (command == 13) {
                sendAck(commandFrame);
                this.listener.restartCardRead();
            } else if (command == 15) {
                // assembleFragments returns null until the final fragment, and has already
                // acknowledged or rejected this fragment. Null is therefore simply ignored here.
                String assembleFragments = assembleFragments(commandFrame);
                if (assembleFragments != null) {
                    // A reply starting FF61 is checked before use. The checksum covers every byte
                    // except the first and the last, and is compared with the last byte. A
                    // mismatch is reported as CRC_ERROR and nothing is shown.
                    if (assembleFragments.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] hexToBytes = ByteUtil.hexToBytes(assembleFragments);
                        byte[] bArr15 = new byte[hexToBytes.length - 2];
                        System.arraycopy(hexToBytes, 1, bArr15, 0, bArr15.length);
                        if (Checksum.computeChecksum(bArr15) != hexToBytes[hexToBytes.length - 1]) {
                            this.listener.reportError(ErrorCode.CRC_ERROR, "");
                        } else {
                            Hashtable hashtable2 = CardDataHolder.toHashtable(new CardDataHolder(this, ByteUtil.hexToBytes(assembleFragments)));
                            this.listener.emitStatusData((String) hashtable2.get("finalMessage"));
                        }
                    } else {
                        this.listener.emitStatusData(assembleFragments);
                    }
                }
            } else if (command == 21) {
                String assembleFragments2 = assembleFragments(commandFrame);
                if (assembleFragments2 != null) {
                    if (assembleFragments2.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] hexToBytes2 = ByteUtil.hexToBytes(assembleFragments2);
                        byte[] bArr16 = new byte[hexToBytes2.length - 2];
                        System.arraycopy(hexToBytes2, 1, bArr16, 0, bArr16.length);
                        if (Checksum.computeChecksum(bArr16) != hexToBytes2[hexToBytes2.length - 1]) {
                            this.listener.reportError(ErrorCode.CRC_ERROR, "");
                        } else {
                            Hashtable hashtable3 = CardDataHolder.toHashtable(new CardDataHolder(this, ByteUtil.hexToBytes(assembleFragments2)));
                            this.listener.processRawMessage((String) hashtable3.get("finalMessage"));
                        }
                    } else {
                        this.listener.processRawMessage(assembleFragments2);
                    }
                }
            } else if (command == 23) {
                String assembleFragments3 = assembleFragments(commandFrame);
                if (assembleFragments3 != null) {
                    this.listener.notifyNotification(assembleFragments3);
                }
            } else if (command == 25) {
                String assembleFragments4 = assembleFragments(commandFrame);
                if (assembleFragments4 != null) {
                    if (assembleFragments4.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] hexToBytes3 = ByteUtil.hexToBytes(assembleFragments4);
                        byte[] bArr17 = new byte[hexToBytes3.length - 2];
                        System.arraycopy(hexToBytes3, 1, bArr17, 0, bArr17.length);
                        if (Checksum.computeChecksum(bArr17) != hexToBytes3[hexToBytes3.length - 1]) {
                            this.listener.reportError(ErrorCode.CRC_ERROR, "");
                            return;
                        }
                        // Keep only the value part, whose length is in bytes 2..3
                        int highLength = (hexToBytes3[2] & 0xff) << 8;
                        assembleFragments4 = assembleFragments4.substring(8, (hexToBytes3[3] & 0xff | highLength) * 2 + 8);
                    }
                    DefaultKeys defaultKeys6 = this.listener;
                    DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys6, assembleFragments4, 6));
                }
            } else if (command == 17) {
                // Codes 0 to 13 and 20 map to results. Code 14 is reported as invalid input. Any
                // other code gets sendByte and no acknowledgement.
                int i9 = 0xff & commandFrame.getPayload()[0];
                TransactionResult2 transactionResult2 = null;
                if (i9 == 0) {
                    transactionResult2 = TransactionResult2.APPROVED;
                } else if (i9 == 1) {
                    transactionResult2 = TransactionResult2.TERMINATED;
                } else if (i9 == 2) {
                    transactionResult2 = TransactionResult2.DECLINED;
                } else if (i9 == 3) {
                    transactionResult2 = TransactionResult2.CANCELED_OR_TIMEOUT;
                } else if (i9 == 4) {
                    transactionResult2 = TransactionResult2.CAPK_FAIL;
                } else if (i9 == 5) {
                    transactionResult2 = TransactionResult2.NOT_ICC;
                } else if (i9 == 6) {
                    transactionResult2 = TransactionResult2.CARD_BLOCKED;
                } else if (i9 == 7) {
                    transactionResult2 = TransactionResult2.DEVICE_ERROR;
                } else if (i9 == 8) {
                    transactionResult2 = TransactionResult2.CARD_NOT_SUPPORTED;
                } else if (i9 == 9) {
                    transactionResult2 = TransactionResult2.MISSING_MANDATORY_DATA;
                } else if (i9 == 10) {
                    transactionResult2 = TransactionResult2.NO_EMV_APPS;
                } else if (i9 == 11) {
                    transactionResult2 = TransactionResult2.INVALID_ICC_DATA;
                } else if (i9 == 12) {
                    transactionResult2 = TransactionResult2.CONDITION_NOT_SATISFIED;
                } else if (i9 == 13) {
                    transactionResult2 = TransactionResult2.APPLICATION_BLOCKED;
                } else if (i9 == 14) {
                    sendAck(commandFrame);
                    this.listener.reportError(ErrorCode.INPUT_INVALID, "");
                    return;
                } else {
                    if (i9 != 20) {
                        DefaultKeys.sendByte(command);
                        return;
                    }
                    transactionResult2 = TransactionResult2.ICC_CARD_REMOVED;
                }
                Hashtable hashtable4 = new Hashtable();
                sendAck(commandFrame);
                DefaultKeys defaultKeys7 = this.listener;
                Objects.toString(transactionResult2);
                Objects.toString(hashtable4);
                DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(12, defaultKeys7, transactionResult2, hashtable4));
            } else if (command == 27) {
                String assembleFragments5 = assembleFragments(commandFrame);
                if (assembleFragments5 != null) {
                    this.listener.notifyEncryptedData(assembleFragments5);
                }
            } else if (command == 29) {
                String bytesToHexString4 = ByteUtil.bytesToHexString(commandFrame.getPayload());
                sendAck(commandFrame);
                this.listener.parseMessage(bytesToHexString4);
            } else if (command == -127) {
                sendAck(commandFrame);
                DefaultKeys defaultKeys8 = this.listener;
                DefaultKeys.handler.post(new CommandTask(defaultKeys8, 25));
            } else if (command == 33) {
                byte b7 = commandFrame.getPayload()[0];
                AspectRatioType aspectRatioType = null;
                if (b7 == 1) {
                    aspectRatioType = AspectRatioType.AMOUNT;
                } else if (b7 == 2) {
                    aspectRatioType = AspectRatioType.AMOUNT_OK_OR_NOT;
                } else if (b7 == 3) {
                    aspectRatioType = AspectRatioType.APPROVED;
                } else if (b7 == 4) {
                    aspectRatioType = AspectRatioType.CALL_YOUR_BANK;
                } else if (b7 == 5) {
                    aspectRatioType = AspectRatioType.CANCEL_OR_ENTER;
                } else if (b7 == 6) {
                    aspectRatioType = AspectRatioType.CARD_ERROR;
                } else if (b7 == 7) {
                    aspectRatioType = AspectRatioType.DECLINED;
                } else if (b7 == 8) {
                    aspectRatioType = AspectRatioType.ENTER_AMOUNT;
                } else if (b7 == 9) {
                    aspectRatioType = AspectRatioType.ENTER_PIN;
                } else if (b7 == 10) {
                    aspectRatioType = AspectRatioType.INCORRECT_PIN;
                } else if (b7 == 11) {
                    aspectRatioType = AspectRatioType.INSERT_CARD;
                } else if (b7 == 12) {
                    aspectRatioType = AspectRatioType.NOT_ACCEPTED;
                } else if (b7 == 13) {
                    aspectRatioType = AspectRatioType.PIN_OK;
                } else if (b7 == 14) {
                    aspectRatioType = AspectRatioType.PLEASE_WAIT;
                } else if (b7 == 15) {
                    aspectRatioType = AspectRatioType.PROCESSING_ERROR;
                } else if (b7 == 16) {
                    aspectRatioType = AspectRatioType.REMOVE_CARD;
                } else if (b7 == 17) {
                    aspectRatioType = AspectRatioType.USE_CHIP_READER;
                } else if (b7 == 18) {
                    aspectRatioType = AspectRatioType.USE_MAG_STRIPE;
                } else if (b7 == 19) {
                    aspectRatioType = AspectRatioType.TRY_AGAIN;
                } else if (b7 == 20) {
                    aspectRatioType = AspectRatioType.REFER_TO_YOUR_PAYMENT_DEVICE;
                } else if (b7 == 21) {
                    aspectRatioType = AspectRatioType.TRANSACTION_TERMINATED;
                } else if (b7 == 22) {
                    aspectRatioType = AspectRatioType.TRY_ANOTHER_INTERFACE;
                } else if (b7 == 23) {
                    aspectRatioType = AspectRatioType.ONLINE_REQUIRED;
                } else if (b7 == 24) {
                    aspectRatioType = AspectRatioType.PROCESSING;
                } else if (b7 == 25) {
                    aspectRatioType = AspectRatioType.WELCOME;
                } else if (b7 == 26) {
                    aspectRatioType = AspectRatioType.PRESENT_ONLY_ONE_CARD;
                } else if (b7 == 27) {
                    aspectRatioType = AspectRatioType.CAPK_LOADING_FAILED;
                } else if (b7 == 31) {
                    aspectRatioType = AspectRatioType.LAST_PIN_TRY;
                } else {
                    sendAck(commandFrame);
                    return;
                }
                sendAck(commandFrame);
                this.listener.notifyPrompt(aspectRatioType);
            } else if (command == 35) {
                sendAck(commandFrame);
                DefaultKeys defaultKeys9 = this.listener;
                DefaultKeys.handler.post(new CommandTask(defaultKeys9, 26));
            } else if (command == 37) {
                sendAck(commandFrame);
                DefaultKeys defaultKeys10 = this.listener;
                DefaultKeys.handler.post(new CommandTask(defaultKeys10, 27));
            } else if (command == 39) {
                byte[] payload8 = commandFrame.getPayload();
                // An empty payload means no data. Otherwise the last byte must equal computeCrc
                // over all earlier bytes. After that come a 10-byte field, a big-endian count at
                // bytes 10 to 11, and data up to the CRC byte.
                if (payload8 != null && payload8.length != 0) {
                    byte[] checked = new byte[payload8.length - 1];
                    System.arraycopy(payload8, 0, checked, 0, checked.length);
                    if ((payload8[payload8.length - 1] & 0xff) == Checksum.computeCrc(checked)) {
                        byte[] bArr18 = new byte[10];
                        System.arraycopy(payload8, 0, bArr18, 0, bArr18.length);
                        // Combines bytes 10 and 11 as an unsigned big-endian value. For example,
                        // 0x01 0x2C gives 300.
                        int i10 = (payload8[10] & 0xff) << 8 | payload8[11] & 0xff;
                        byte[] bArr19 = new byte[payload8.length - 13];
                        System.arraycopy(payload8, 12, bArr19, 0, bArr19.length);
                        sendAck(commandFrame);
                        this.listener.emitTaggedMessage(true, ByteUtil.bytesToHexString(bArr18), ByteUtil.bytesToHexString(bArr19), i10);
                    } else {
                        sendAck(commandFrame);
                        this.listener.reportError(ErrorCode.UNKNOWN, "");
                    }
                } else {
                    sendAck(commandFrame);
                    this.listener.emitTaggedMessage(false, "", "", 0);
                }
            } else if (command == 41) {
                byte b8 = commandFrame.getPayload()[0];
                sendAck(commandFrame);
                DefaultKeys defaultKeys11 = this.listener;
                if (b8 == 0) {
                    DefaultKeys.handler.post(new CallbackTask(defaultKeys11, true, 4));
                } else {
                    DefaultKeys.handler.post(new CallbackTask(defaultKeys11, false, 4));
                }
            } else if (command == 119) {
                byte[] payload9 = commandFrame.getPayload();
                if (payload9 != null && payload9.length != 0) {
                    byte[] checked = new byte[payload9.length - 1];
                    System.arraycopy(payload9, 0, checked, 0, checked.length);
                    // Byte 0 selects the result kind, byte 1 is the data length and the data
                    // starts at byte 2. The CRC has already been checked over everything before
                    // the last byte.
                    if ((payload9[payload9.length - 1] & 0xff) == Checksum.computeCrc(checked)) {
                        int i11 = payload9[1] & 0xff;
                        byte[] bArr20 = new byte[i11];
                        System.arraycopy(payload9, 2, bArr20, 0, i11);
                        sendAck(commandFrame);
                        byte b9 = payload9[0];
                        if (b9 == 33) {
                            this.listener.onTagResult(ByteUtil.bytesToHexString(bArr20));
                        } else if (b9 == 27) {
                            this.listener.onFinalResult(ByteUtil.bytesToHexString(bArr20));
                        } else {
                            this.listener.reportError(ErrorCode.UNKNOWN, "");
                        }
                    } else {
                        sendAck(commandFrame);
                        this.listener.reportError(ErrorCode.UNKNOWN, "");
                    }
                } else {
                    sendAck(commandFrame);
                    DefaultKeys defaultKeys12 = this.listener;
                    DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys12, "", 7));
                }
            } else if (command == 121) {
                byte[] payload10 = commandFrame.getPayload();
                if (payload10 == null || payload10.length == 0) {
                    sendAck(commandFrame);
                    DefaultKeys defaultKeys13 = this.listener;
                    DefaultKeys.handler.post(new TaskRunnable(defaultKeys13, false, "", 0));
                } else {
                    String assembleFragments6 = assembleFragments(commandFrame);
                    if (assembleFragments6 != null) {
                        // The reassembled hex ends with a CRC byte over all earlier bytes. The
                        // first two bytes are a big-endian number, and the data lies between them
                        // and the CRC.
                        byte[] hexToBytes4 = ByteUtil.hexToBytes(assembleFragments6);
                        byte[] bArr21 = new byte[hexToBytes4.length - 1];
                        System.arraycopy(hexToBytes4, 0, bArr21, 0, bArr21.length);
                        if ((hexToBytes4[hexToBytes4.length - 1] & 0xff) != Checksum.computeCrc(bArr21)) {
                            this.listener.reportError(ErrorCode.UNKNOWN, "");
                        } else {
                            int i12 = (hexToBytes4[0] & 0xff) << 8 | hexToBytes4[1] & 0xff;
                            byte[] bArr22 = new byte[hexToBytes4.length - 3];
                            System.arraycopy(hexToBytes4, 2, bArr22, 0, bArr22.length);
                            DefaultKeys defaultKeys14 = this.listener;
                            String str10 = ByteUtil.bytesToHexString(bArr22);
                            DefaultKeys.handler.post(new TaskRunnable(defaultKeys14, true, str10, i12));
                        }
                    }
                }
            } else if (command == 45) {
                byte[] payload11 = commandFrame.getPayload();
                if (payload11 == null || payload11.length == 0) {
                    sendAck(commandFrame);
                    DefaultKeys.handler.post(new CallbackRunnable(false, "", 2));
                } else {
                    String assembleFragments7 = assembleFragments(commandFrame);
                    if (assembleFragments7 != null) {
                        DefaultKeys.handler.post(new CallbackRunnable(true, assembleFragments7, 2));
                    }
                }
            } else if (command == 55) {
                byte[] payload12 = commandFrame.getPayload();
                if (payload12 == null || payload12.length == 0) {
                    sendAck(commandFrame);
                } else {
                    byte b10 = payload12[0];
                    byte b11 = payload12[1];
                    byte[] bArr23 = new byte[payload12.length - 2];
                    System.arraycopy(payload12, 2, bArr23, 0, bArr23.length);
                    sendAck(commandFrame);
                    ByteUtil.bytesToHexString(bArr23);
                }
            } else if (command == 57) {
                byte b12 = commandFrame.getPayload()[0];
                if (b12 == 0) {
                    sendAck(commandFrame);
                } else {
                    sendAck(commandFrame);
                }
            } else if (command == 65) {
                byte[] payload13 = commandFrame.getPayload();
                byte[] bArr24 = new byte[10];
                System.arraycopy(payload13, 0, bArr24, 0, bArr24.length);
                byte[] bArr25 = new byte[8];
                System.arraycopy(payload13, 10, bArr25, 0, bArr25.length);
                sendAck(commandFrame);
                Hashtable hashtable5 = new Hashtable();
                hashtable5.put("epb", ByteUtil.bytesToHexString(bArr25));
                hashtable5.put("ksn", ByteUtil.bytesToHexString(bArr24));
                Objects.toString(hashtable5);
                DefaultKeys.handler.post(new PinDataCallbackTask(true, hashtable5, 0));
            } else if (command == 67) {
                byte[] payload14 = commandFrame.getPayload();
                // A one-byte payload is reported as COMM_ERROR. Otherwise the frame's own CRC is
                // checked before the fragment is added to the buffer.
                if (payload14.length == 1) {
                    sendAck(commandFrame);
                    this.listener.reportError(ErrorCode.COMM_ERROR, "");
                    return;
                }
                byte[] checked = new byte[payload14.length - 1];
                System.arraycopy(payload14, 0, checked, 0, checked.length);
                if ((payload14[payload14.length - 1] & 0xff) == Checksum.computeCrc(checked)) {
                    String assembleChecksummedFragments = assembleChecksummedFragments(commandFrame);
                    if (assembleChecksummedFragments != null) {
                        // The first 20 hex characters, 10 bytes, are the KSN, and the rest is
                        // encrypted data.
                        String substring = assembleChecksummedFragments.substring(0, 20);
                        String substring2 = assembleChecksummedFragments.substring(20);
                        Hashtable hashtable6 = new Hashtable();
                        hashtable6.put("ksn", substring);
                        hashtable6.put("encData", substring2);
                        Objects.toString(hashtable6);
                        DefaultKeys.handler.post(new PinDataCallbackTask(true, hashtable6, 1));
                    } else {
                        new Thread(new androidx.activity.k(19, this)).start();
                    }
                } else {
                    sendAck(commandFrame);
                    this.listener.reportError(ErrorCode.UNKNOWN, "");
                }
            } else if (command == 69) {
                byte[] payload15 = commandFrame.getPayload();
                String bytesToHexString5 = (payload15 == null || payload15.length <= 0) ? "" : ByteUtil.bytesToHexString(payload15);
                sendAck(commandFrame);
                DefaultKeys defaultKeys16 = this.listener;
                DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys16, bytesToHexString5, 8));
            } else if (command == 71) {
                byte writeResult = commandFrame.getPayload()[0];
                sendAck(commandFrame);
                if (writeResult == 0) {
                    this.listener.notifyWriteResult(TagWriteResult.SUCCESS);
                } else if (writeResult == 1) {
                    this.listener.notifyWriteResult(TagWriteResult.TAG_NOT_FOUND);
                } else if (writeResult == 2) {
                    this.listener.notifyWriteResult(TagWriteResult.LENGTH_INCORRECT);
                } else if (writeResult == 3) {
                    this.listener.notifyWriteResult(TagWriteResult.TLV_INCORRECT);
                } else {
                    this.listener.reportError(ErrorCode.UNKNOWN, "");
                }
            } else if (command == 73) {
                byte b14 = commandFrame.getPayload()[0];
                if (b14 == 0) {
                    byte[] bArr26 = new byte[commandFrame.getPayload().length - 1];
                    System.arraycopy(commandFrame.getPayload(), 1, bArr26, 0, bArr26.length);
                    String bytesToHexString6 = ByteUtil.bytesToHexString(bArr26);
                    sendAck(commandFrame);
                    this.listener.onComplete(TagWriteResult.SUCCESS, bytesToHexString6);
                } else if (b14 == 1) {
                    sendAck(commandFrame);
                    this.listener.onComplete(TagWriteResult.TAG_NOT_FOUND, "");
                } else if (b14 == 2) {
                    sendAck(commandFrame);
                    this.listener.onComplete(TagWriteResult.TLV_INCORRECT, "");
                } else {
                    sendAck(commandFrame);
                    this.listener.reportError(ErrorCode.UNKNOWN, "");
                }
            } else if (command == 75) {
                // Both outcomes wake the waiter on AudioConfig.monitor. The payload comparison
                // does not change what is done.
                if (bytesEqual(commandFrame.getPayload(), AudioConfig.ackPayload)) {
                    Object obj5 = AudioConfig.monitor;
                    synchronized (obj5) {
                        obj5.notify();
                    }
                } else {
                    Object obj6 = AudioConfig.monitor;
                    synchronized (obj6) {
                        obj6.notify();
                    }
                }
            } else if (command == 81) {
                byte[] payload16 = commandFrame.getPayload();
                byte[] bArr27 = new byte[3];
                // Flag bit 128 means two leading bytes precede the 3 bytes forwarded, so 5 bytes
                // are needed instead of 3. A frame that is too short gets sendByte.
                if ((commandFrame.getFlags() & 128) == 0) {
                    if (payload16.length >= 3) {
                        System.arraycopy(payload16, 0, bArr27, 0, 3);
                        DefaultKeys.onCardData(bArr27);
                    } else {
                        DefaultKeys.sendByte(command);
                    }
                } else if (payload16.length >= 5) {
                    System.arraycopy(payload16, 2, bArr27, 0, 3);
                    DefaultKeys.onCardData(bArr27);
                } else {
                    DefaultKeys.sendByte(command);
                }
            } else if (command == 59) {
                byte[] payload17 = commandFrame.getPayload();
                if (payload17 == null || payload17.length == 0 || payload17.length == 1) {
                    sendAck(commandFrame);
                    PowerResult powerResult = PowerResult.NO_RESPONSE;
                    DefaultKeys.logInfo(powerResult);
                } else {
                    // Bytes 0 to 1 are a big-endian count. A count of 1 with a single result byte
                    // of 01 or 02 signals no response or not powered on. Anything else counts as
                    // success.
                    int i13 = ((payload17[0] & 0xff) << 8) | (payload17[1] & 0xff);
                    byte[] bArr28 = new byte[payload17.length - 2];
                    System.arraycopy(payload17, 2, bArr28, 0, bArr28.length);
                    sendAck(commandFrame);
                    String bytesToHexString7 = ByteUtil.bytesToHexString(bArr28);
                    if (bytesToHexString7.equals("01") && i13 == 1) {
                        PowerResult powerResult2 = PowerResult.NO_RESPONSE;
                        DefaultKeys.logInfo(powerResult2);
                    } else if (bytesToHexString7.equals("02") && i13 == 1) {
                        PowerResult powerResult3 = PowerResult.NOT_YET_POWER_ON;
                        DefaultKeys.logInfo(powerResult3);
                    } else {
                        PowerResult powerResult4 = PowerResult.SUCCESS;
                        ByteUtil.bytesToHexString(bArr28);
                        DefaultKeys.logInfo(powerResult4);
                    }
                }
            } else if (command == 61) {
                byte[] payload18 = commandFrame.getPayload();
                if (payload18 == null || payload18.length == 0 || payload18.length == 1) {
                    PowerResult powerResult5 = PowerResult.NO_RESPONSE;
                    DefaultKeys.logWarning(powerResult5);
                } else {
                    // Unlike command 59, this reply ends in a CRC byte that is checked first. The
                    // count and result are read from the bytes before it. This branch sends no
                    // acknowledgement.
                    byte[] stripChecksum = new byte[payload18.length - 1];
                    System.arraycopy(payload18, 0, stripChecksum, 0, stripChecksum.length);
                    if ((payload18[payload18.length - 1] & 0xff) == Checksum.computeCrc(stripChecksum)) {
                        int i14 = ((stripChecksum[0] & 0xff) << 8) | (stripChecksum[1] & 0xff);
                        byte[] bArr29 = new byte[stripChecksum.length - 2];
                        System.arraycopy(stripChecksum, 2, bArr29, 0, bArr29.length);
                        String bytesToHexString8 = ByteUtil.bytesToHexString(bArr29);
                        if (bytesToHexString8.equals("01") && i14 == 1) {
                            PowerResult powerResult6 = PowerResult.NO_RESPONSE;
                            DefaultKeys.logWarning(powerResult6);
                        } else if (bytesToHexString8.equals("02") && i14 == 1) {
                            PowerResult powerResult7 = PowerResult.NOT_YET_POWER_ON;
                            DefaultKeys.logWarning(powerResult7);
                        } else {
                            PowerResult powerResult8 = PowerResult.SUCCESS;
                            ByteUtil.bytesToHexString(stripChecksum);
                            DefaultKeys.logWarning(powerResult8);
                        }
                    } else {
                        this.listener.reportError(ErrorCode.UNKNOWN, "");
                    }
                }
            } else if (command == 43) {
                byte[] payload19 = commandFrame.getPayload();
                if (payload19 == null || payload19.length == 0) {
                    sendAck(commandFrame);
                    DefaultKeys.handler.post(new DeviceDataCallbackTask(null, 3));
                } else {
                    Hashtable hashtable7 = new Hashtable();
                    byte[] bArr30 = new byte[10];
                    byte[] bArr31 = new byte[10];
                    byte[] bArr32 = new byte[10];
                    byte[] bArr33 = new byte[12];
                    System.arraycopy(payload19, 0, bArr30, 0, 10);
                    System.arraycopy(payload19, 10, bArr31, 0, 10);
                    System.arraycopy(payload19, 20, bArr32, 0, 10);
                    System.arraycopy(payload19, 30, bArr33, 0, 12);
                    String bytesToHexString9 = ByteUtil.bytesToHexString(bArr30);
                    String bytesToHexString10 = ByteUtil.bytesToHexString(bArr31);
                    String bytesToHexString11 = ByteUtil.bytesToHexString(bArr32);
                    // Applies the same PIN KSN rewrite as command 9. For example, "888888..." with
                    // track "8005..." gives "800501...".
                    if (bytesToHexString9.startsWith("888888") && (bytesToHexString10.startsWith("8001") || bytesToHexString10.startsWith("8002") || bytesToHexString10.startsWith("8003") || bytesToHexString10.startsWith("8004") || bytesToHexString10.startsWith("8005") || bytesToHexString10.startsWith("8006") || bytesToHexString10.startsWith("8007") || bytesToHexString10.startsWith("8008"))) {
                        bytesToHexString9 = (bytesToHexString10.substring(0, 4) + "01") + bytesToHexString9.substring(6);
                    }
                    String bytesToHexString12 = "";
                    if (payload19.length >= 52) {
                        byte[] bArr35 = new byte[10];
                        System.arraycopy(payload19, 42, bArr35, 0, 10);
                        bytesToHexString12 = ByteUtil.bytesToHexString(bArr35);
                    }
                    // Byte 52 is a signed length prefix for a csn that replaces the one at bytes
                    // 42 to 51. If the payload is too short for that length, the default is kept,
                    // unlike command 9.
                    if (payload19.length >= 53) {
                        byte b15 = payload19[52];
                        if (payload19.length >= b15 + 53) {
                            byte[] bArr36 = new byte[b15];
                            System.arraycopy(payload19, 53, bArr36, 0, b15);
                            bytesToHexString12 = ByteUtil.bytesToHexString(bArr36);
                        }
                    }
                    hashtable7.put("pinKsn", bytesToHexString9);
                    hashtable7.put("trackKsn", bytesToHexString10);
                    hashtable7.put("emvKsn", bytesToHexString11);
                    hashtable7.put("uid", ByteUtil.bytesToHexString(bArr33));
                    hashtable7.put("csn", bytesToHexString12);
                    sendAck(commandFrame);
                    Objects.toString(hashtable7);
                    DefaultKeys.handler.post(new DeviceDataCallbackTask(hashtable7, 3));
                }
            } else if (command == 77) {
                String assembleFragments8 = assembleFragments(commandFrame);
                if (assembleFragments8 != null) {
                    this.listener.processRawMessage(assembleFragments8);
                }
            } else if (command == -107) {
                String assembleFragments9 = assembleFragments(commandFrame);
                if (assembleFragments9 != null) {
                    this.listener.emitStatusData(assembleFragments9);
                }
            } else if (command == -105) {
                String assembleFragments10 = assembleFragments(commandFrame);
                if (assembleFragments10 != null) {
                    this.listener.emitStatusData(assembleFragments10);
                }
            } else if (command == -109) {
                String assembleFragments11 = assembleFragments(commandFrame);
                if (assembleFragments11 != null) {
                    this.listener.processRawMessage(assembleFragments11);
                }
            } else if (command == 97) {
                String assembleFragments12 = assembleFragments(commandFrame);
                if (assembleFragments12 != null) {
                    ArrayList parseRecords = parseRecords(TlvParser.parse(assembleFragments12));
                    DefaultKeys defaultKeys25 = this.listener;
                    Objects.toString(parseRecords);
                    DefaultKeys.handler.post(new androidx.core.provider.n_2(16, defaultKeys25, parseRecords));
                }
            } else if (command == 101) {
                String assembleFragments13 = assembleFragments(commandFrame);
                if (assembleFragments13 != null) {
                    ArrayList parseRecords2 = parseRecords(TlvParser.parse(assembleFragments13));
                    if (parseRecords2.size() > 0) {
                        DefaultKeys defaultKeys26 = this.listener;
                        CapkData capkData = (CapkData) parseRecords2.get(0);
                        Objects.toString(capkData);
                        DefaultKeys.handler.post(new CapkLoadTask(defaultKeys26, capkData, 1));
                    } else {
                        DefaultKeys defaultKeys27 = this.listener;
                        DefaultKeys.handler.post(new CapkLoadTask(defaultKeys27, null, 1));
                    }
                }
            } else if (command == 103) {
                // Looks up DF824A in the payload's TLV data. A missing value, like an empty
                // payload, is reported as an empty string.
                if (commandFrame.getPayload() != null && commandFrame.getPayload().length != 0) {
                    String str11 = TlvParser.findTag("DF824A", TlvParser.parse(ByteUtil.bytesToHexString(commandFrame.getPayload()))).value;
                    if (str11 == null) {
                        sendAck(commandFrame);
                        DefaultKeys defaultKeys28 = this.listener;
                        DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys28, "", 2));
                    } else {
                        sendAck(commandFrame);
                        DefaultKeys defaultKeys29 = this.listener;
                        DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys29, str11, 2));
                    }
                } else {
                    sendAck(commandFrame);
                    DefaultKeys defaultKeys30 = this.listener;
                    DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys30, "", 2));
                }
            } else if (command == 105) {
                sendAck(commandFrame);
                if (commandFrame.getPayload()[0] == 0) {
                    DefaultKeys defaultKeys31 = this.listener;
                    DefaultKeys.handler.post(new CallbackTask(defaultKeys31, true, 3));
                } else {
                    DefaultKeys defaultKeys32 = this.listener;
                    DefaultKeys.handler.post(new CallbackTask(defaultKeys32, false, 3));
                }
            } else if (command == 107) {
                String assembleFragments14 = assembleFragments(commandFrame);
                if (assembleFragments14 != null) {
                    Hashtable parseKeyValues = parseKeyValues(TlvParser.parse(assembleFragments14));
                    Objects.toString(parseKeyValues);
                    DefaultKeys.handler.post(new DeviceDataCallbackTask(parseKeyValues, 1));
                }
            } else if (command == 109) {
                String assembleFragments15 = assembleFragments(commandFrame);
                if (assembleFragments15 != null) {
                    DefaultKeys defaultKeys33 = this.listener;
                    DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys33, assembleFragments15, 3));
                }
            } else if (command == 78) {
                DefaultKeys defaultKeys34 = this.listener;
                DefaultKeys.handler.post(new CommandTask(defaultKeys34, 3));
            } else {
                byte[] payload20 = commandFrame.getPayload();
                new Thread(new androidx.core.provider.n_2(21, this, payload20)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DefaultKeys.sendByte(command);
        }
    }

    /**
     * Records the frame as last acknowledged before sending, so the duplicate check in
     * handleMessage matches this exact command and payload.
     */
    public final void sendAck(CommandFrame commandFrame) {
        byte command = this.lastCommand = commandFrame.command;
        this.lastPayload = commandFrame.payload;
        DefaultKeys.commLink.enqueue(new MacCommand(command, (byte) 0));
    }

    // Reassembles a multi-part payload; returns the result once the last part arrived
    public final String assembleFragments(CommandFrame commandFrame) {
        byte[] payload = commandFrame.payload;
        int i = payload[0] & 0xff;
        int i2 = payload[1] & 0xff;
        if (i2 == 1) {
            this.buffer.reset();
            this.fragmentIndex = 0;
        }
        if (this.fragmentIndex + 1 != i2) {
            DefaultKeys.sendByte(commandFrame.command);
            return null;
        }
        this.buffer.write(payload, 2, payload.length - 2);
        this.fragmentIndex++;
        sendAck(commandFrame);
        if (i2 != i) {
            return null;
        }
        return HexUtils.toHex(this.buffer.toByteArray());
    }

    // Same as assembleFragments, but the payload ends with a checksum byte
    public final String assembleChecksummedFragments(CommandFrame commandFrame) {
        byte[] payload = commandFrame.payload;
        // Drops the trailing checksum byte so it is not stored with the body. The checksum itself
        // is not verified here, so callers check it beforehand.
        byte[] bArr = new byte[payload.length - 1];
        System.arraycopy(payload, 0, bArr, 0, bArr.length);
        int i = bArr[0] & 0xff;
        int i2 = bArr[1] & 0xff;
        if (i2 == 1) {
            this.buffer.reset();
            this.fragmentIndex = 0;
        }
        if (this.fragmentIndex + 1 != i2) {
            DefaultKeys.sendByte(commandFrame.command);
            return null;
        }
        this.buffer.write(bArr, 2, bArr.length - 2);
        this.fragmentIndex++;
        sendAck(commandFrame);
        if (i2 != i) {
            return null;
        }
        return HexUtils.toHex(this.buffer.toByteArray());
    }

    /**
     * Clears the duplicate-detection state, so the next frame is processed even if it repeats the
     * last one. Fragment state is left untouched.
     */
    public final void reset() {
        this.lastCommand = (byte) 0;
        this.lastPayload = null;
    }
}
