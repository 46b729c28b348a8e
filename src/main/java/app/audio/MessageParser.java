/*
 * Decodes framed replies from a card-reading device and routes each one, by its command byte, to a
 * listener or to tasks posted on DefaultKeys.handler. handleMessage is the entry point. It drops
 * retransmitted frames, runs the branch for the command, acknowledges accepted frames through
 * sendAck, and on any exception passes the command to DefaultKeys.sendByte. Long replies arrive as
 * numbered fragments, which assembleFragments or assembleChecksummedFragments collect in the
 * shared buffer and fragmentIndex before the hex result is parsed. lastCommand and lastPayload,
 * set by every sendAck and cleared by reset, drive the retransmission check. The static helpers
 * turn TLV lists into key records and key-value tables.
 */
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
 * One instance holds the state of a single stream of frames: the memory of the last acknowledged
 * frame, used to spot repeats, and the fragment reassembly state, both changed by handleMessage
 * through its helpers.
 */
public final class MessageParser {
    /**
     * Text pieces gathered by command 7. A new list replaces it when fragment 1 arrives, and the
     * list is handed to a listener task once the last fragment is stored. It stays null until a
     * first fragment arrives.
     */
    public ArrayList pendingStrings;
    /**
     * Receiver of decoded results. Some branches call it directly; others post tasks built around
     * it onto DefaultKeys.handler.
     */
    public final DefaultKeys listener;
    /**
     * Number of fragments accepted in the current sequence, shared by command 7 and both assembly
     * helpers. A fragment is accepted only when its number equals this value plus one, and a
     * fragment numbered 1 sets it back to 0 first.
     */
    public int fragmentIndex = 0;
    /**
     * Data bytes of the fragments accepted so far, without each fragment's two header bytes. It is
     * reset when fragment 1 arrives and read out as hex when the last one arrives. Command 7 keeps
     * strings in pendingStrings instead.
     */
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Command and payload of the last acknowledged frame, recorded by sendAck. A flagged frame
     * that repeats both is treated as a retransmission and is only acknowledged again.
     */
    public byte lastCommand = 0;
    public byte[] lastPayload = null;
    public static final byte[] frameHeader = {-21, -79, 31, -111};
    public static final byte[] transformBytes = {68, 69, 83, 101, 100, 101, 47, 69};
    // Battery voltage thresholds, one entry per percent step
    public static final double[] batteryVoltages = {3.397d, 3.442d, 3.475d, 3.5d, 3.518d, 3.534d, 3.546d, 3.555d, 3.565d, 3.573d, 3.579d, 3.584d, 3.588d, 3.596d, 3.601d, 3.605d, 3.609d, 3.613d, 3.618d, 3.621d, 3.626d, 3.629d, 3.634d, 3.637d, 3.641d, 3.644d, 3.648d, 3.651d, 3.654d, 3.657d, 3.661d, 3.663d, 3.665d, 3.669d, 3.672d, 3.675d, 3.678d, 3.681d, 3.684d, 3.688d, 3.692d, 3.695d, 3.698d, 3.702d, 3.706d, 3.71d, 3.714d, 3.717d, 3.721d, 3.726d, 3.73d, 3.734d, 3.738d, 3.743d, 3.748d, 3.753d, 3.758d, 3.763d, 3.768d, 3.773d, 3.778d, 3.784d, 3.787d, 3.795d, 3.801d, 3.806d, 3.812d, 3.819d, 3.823d, 3.83d, 3.837d, 3.843d, 3.85d, 3.856d, 3.862d, 3.869d, 3.877d, 3.884d, 3.889d, 3.899d, 3.907d, 3.914d, 3.922d, 3.932d, 3.94d, 3.948d, 3.955d, 3.966d, 3.975d, 3.982d, 3.993d, 4.002d, 4.011d, 4.022d, 4.033d, 4.043d, 4.054d, 4.066d, 4.077d, 4.092d, 4.11d};

    /**
     * Only the listener is set. Because fragmentIndex starts at 0, the first fragment of any
     * sequence must be numbered 1 to be accepted.
     */
    public MessageParser(DefaultKeys defaultKeys) {
        this.listener = defaultKeys;
    }

    /**
     * Flattens a TLV tree into CapkData records. Each FF8242 entry becomes one record filled from
     * its child tags. Each FF8241 entry is a container whose children are parsed recursively and
     * appended in place. Every other top-level tag is skipped. Records keep input order, so a
     * container between two keys places its records between theirs.
     */
    public static ArrayList parseRecords(List list) {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            TlvEntry tlvEntry = (TlvEntry) list.get(i);
            if (tlvEntry.name.equalsIgnoreCase("FF8242")) {
                List children = tlvEntry.items;
                // A fresh record is made for each FF8242 entry and added even when none of its
                // children match. Fields without a matching child keep whatever CapkData gives
                // them at construction.
                CapkData capkData = new CapkData();
                for (int j = 0; j < children.size(); j++) {
                    TlvEntry child = (TlvEntry) children.get(j);
                    if (child.name.equalsIgnoreCase("DF824A")) {
                        capkData.rid = child.value;
                    } else if (child.name.equalsIgnoreCase("DF824B")) {
                        capkData.keyIndex = child.value;
                    } else if (child.name.equalsIgnoreCase("DF824D")) {
                        capkData.checksum = child.value;
                        // Only the first six characters of the checksum value are kept, so
                        // A1B2C3D4E5 becomes A1B2C3. Shorter values pass unchanged.
                        if (capkData.checksum.length() > 6) {
                            capkData.checksum = capkData.checksum.substring(0, 6);
                        }
                    } else if (child.name.equalsIgnoreCase("DF824E")) {
                        capkData.modulus = child.value;
                    } else if (child.name.equalsIgnoreCase("DF824F")) {
                        capkData.exponent = child.value;
                    } else if (child.name.equalsIgnoreCase("DF8250")) {
                        capkData.expiry = child.value;
                    } else if (child.name.equalsIgnoreCase("9F22")) {
                        capkData.caPublicKeyIndex = child.value;
                        // Only the last two characters of the 9F22 value are kept, so 0000F1
                        // becomes F1. A value of two characters or fewer is kept as is.
                        if (capkData.caPublicKeyIndex.length() > 2) {
                            capkData.caPublicKeyIndex = capkData.caPublicKeyIndex.substring(capkData.caPublicKeyIndex.length() - 2, capkData.caPublicKeyIndex.length());
                        }
                    }
                }
                arrayList.add(capkData);
            } else if (tlvEntry.name.equalsIgnoreCase("FF8241")) {
                // The recursion lets nested containers of any depth contribute records, spliced in
                // at this position in the result.
                arrayList.addAll(parseRecords(tlvEntry.items));
            }
        }
        return arrayList;
    }

    /**
     * Compares two arrays by content. Two nulls count as equal, and a null against a non-null
     * counts as different. Used to spot a retransmitted frame and to compare command 75's payload.
     */
    public static boolean bytesEqual(byte[] first, byte[] second) {
        if (first == null && second == null) {
            return true;
        }
        if ((first == null && second != null) || (first != null && second == null)) {
            return false;
        }
        // Both arrays exist past the null checks, so this length test keeps the loop from reading
        // past the shorter one.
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
     * Builds a table from each FF8240 entry, using its DF24 child as key and its 9F06 child as
     * value; other top-level tags are skipped. A missing DF24 or 9F06 leaves the empty string in
     * its place. A later entry with the same key replaces the earlier one.
     */
    public static Hashtable parseKeyValues(ArrayList arrayList) {
        Hashtable hashtable = new Hashtable();
        for (int i = 0; i < arrayList.size(); i++) {
            TlvEntry tlvEntry = (TlvEntry) arrayList.get(i);
            if (tlvEntry.name.equalsIgnoreCase("FF8240")) {
                List list = tlvEntry.items;
                String key = "";
                String value = "";
                // If a child tag appears twice in one entry, the last occurrence wins.
                for (int j = 0; j < list.size(); j++) {
                    TlvEntry child = (TlvEntry) list.get(j);
                    if (child.name.equalsIgnoreCase("DF24")) {
                        key = child.value;
                    } else if (child.name.equalsIgnoreCase("9F06")) {
                        value = child.value;
                    }
                }
                hashtable.put(key, value);
            }
        }
        return hashtable;
    }

    /**
     * Handles one decoded frame and holds this object's lock, so two frames never run through it
     * at once. Many branches call sendAck before notifying the listener, which records the frame
     * and lets the check below catch a later repeat. Branches that read fragments leave the ack to
     * the assembly helpers. Some branches report a bad frame through DefaultKeys.sendByte instead
     * of acknowledging it.
     */
    public final synchronized void handleMessage(CommandFrame commandFrame) {
        byte command = commandFrame.getCommand();
        // The duplicate check applies only to frames with non-zero flags. An unflagged frame is
        // processed even if it repeats the previous one exactly.
        if (commandFrame.getFlags() != 0) {
            // A repeat is answered with another ack and all processing is skipped, so the listener
            // is not notified twice for one frame.
            if (command == this.lastCommand && bytesEqual(commandFrame.getPayload(), this.lastPayload)) {
                sendAck(commandFrame);
                return;
            }
        }
        try {
            // Read position used only by the command 7 branch, where it starts past the
            // fragment-count and fragment-number bytes.
            int i = 2;
            // Card read status: the first payload byte selects the outcome. Values 0 to 10 are
            // mapped; any other value is neither acknowledged nor reported. An empty payload makes
            // this read throw, and the catch then reports the command.
            if (command == 123) {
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
                    byte[] trackData = new byte[payload.length - 1];
                    System.arraycopy(payload, 1, trackData, 0, trackData.length);
                    // The holder is built before the ack. If parsing the track bytes throws, the
                    // catch reports the command instead of acknowledging a frame whose data was
                    // never handled.
                    CardDataHolder cardTrackData = new CardDataHolder(this, trackData);
                    sendAck(commandFrame);
                    this.listener.notifyStatusTable(ReadStatus.MCR, CardDataHolder.toHashtable(cardTrackData));
                } else if (readStatus == 5) {
                    sendAck(commandFrame);
                    this.listener.notifyStatus(ReadStatus.MAG_HEAD_FAIL);
                } else if (readStatus == 6) {
                    sendAck(commandFrame);
                    this.listener.notifyStatus(ReadStatus.NO_RESPONSE);
                } else if (readStatus == 7) {
                    byte[] payload = commandFrame.getPayload();
                    byte[] trackData = new byte[payload.length - 1];
                    System.arraycopy(payload, 1, trackData, 0, trackData.length);
                    CardDataHolder cardTrackData = new CardDataHolder(this, trackData);
                    sendAck(commandFrame);
                    this.listener.notifyStatusTable(ReadStatus.TRACK2_ONLY, CardDataHolder.toHashtable(cardTrackData));
                } else if (readStatus == 8) {
                    byte[] payload = commandFrame.getPayload();
                    byte[] trackData = new byte[payload.length - 1];
                    System.arraycopy(payload, 1, trackData, 0, trackData.length);
                    CardDataHolder cardTrackData = new CardDataHolder(this, trackData);
                    sendAck(commandFrame);
                    this.listener.notifyStatusTable(ReadStatus.NFC_TRACK2, CardDataHolder.toHashtable(cardTrackData));
                } else if (readStatus == 9) {
                    // Status 9 may come with or without card data. More than the status byte gives
                    // a parsed table; a lone status byte gives only the status.
                    byte[] payload = commandFrame.getPayload();
                    if (payload.length > 1) {
                        byte[] trackData = new byte[payload.length - 1];
                        System.arraycopy(payload, 1, trackData, 0, trackData.length);
                        CardDataHolder cardTrackData = new CardDataHolder(this, trackData);
                        sendAck(commandFrame);
                        this.listener.notifyStatusTable(ReadStatus.USE_ICC_CARD, CardDataHolder.toHashtable(cardTrackData));
                    } else {
                        sendAck(commandFrame);
                        this.listener.notifyStatus(ReadStatus.USE_ICC_CARD);
                    }
                } else if (readStatus == 10) {
                    // Status 10 is acknowledged and reported as an invalid-input error with an
                    // empty message.
                    sendAck(commandFrame);
                    this.listener.reportError(ErrorCode.INPUT_INVALID, "");
                }
            } else if (command == -121) {
                // An operation result comes as a one-byte or ten-byte payload. One byte gives
                // SUCCESS for 0 and FAIL otherwise, with an empty detail string. Ten bytes give
                // SUCCESS with the whole payload as hex. Any other length is not acknowledged and
                // goes to DefaultKeys.sendByte.
                byte[] payload = commandFrame.getPayload();
                if (payload.length == 1) {
                    if (payload[0] == 0) {
                        sendAck(commandFrame);
                        DefaultKeys defaultKeys = this.listener;
                        BinaryResult binaryResult = BinaryResult.SUCCESS;
                        Objects.toString(binaryResult);
                        Objects.toString(binaryResult);
                        DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(11, defaultKeys, binaryResult, ""));
                    } else {
                        sendAck(commandFrame);
                        DefaultKeys defaultKeys = this.listener;
                        BinaryResult binaryResult = BinaryResult.FAIL;
                        Objects.toString(binaryResult);
                        Objects.toString(binaryResult);
                        DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(11, defaultKeys, binaryResult, ""));
                    }
                } else if (payload.length == 10) {
                    sendAck(commandFrame);
                    DefaultKeys defaultKeys = this.listener;
                    BinaryResult binaryResult = BinaryResult.SUCCESS;
                    String payloadHex = ByteUtil.bytesToHexString(payload);
                    Objects.toString(binaryResult);
                    DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(11, defaultKeys, binaryResult, payloadHex));
                } else {
                    DefaultKeys.sendByte(command);
                }
            } else if (command == 5) {
                sendAck(commandFrame);
                this.listener.restartPolling();
            } else if (command == 7) {
                // Text in numbered fragments: byte 0 is the fragment count and byte 1 the fragment
                // number, counted from 1. Each fragment adds one string to pendingStrings, and the
                // complete list is posted once the number equals the count.
                byte[] payload = commandFrame.getPayload();
                int fragmentCount = payload[0] & 0xff;
                int fragmentNumber = payload[1] & 0xff;
                // Fragment 1 starts a new list even if an earlier sequence was unfinished.
                if (fragmentNumber == 1) {
                    this.pendingStrings = new ArrayList();
                    this.fragmentIndex = 0;
                }
                int lastFragment = this.fragmentIndex;
                // An out-of-sequence fragment, such as number 3 after only number 1 was stored, is
                // dropped with no ack and no error report, and fragmentIndex keeps its value.
                if (lastFragment + 1 != fragmentNumber) {
                    return;
                }
                // Collect bytes up to the first zero terminator
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Bytes are copied from offset 2 until a zero byte or the end. For payload 02 01
                // 41 42 00 43 only 41 42 are kept and the byte after the zero is ignored. The
                // String constructor decodes them with the platform's default charset.
                while (i < payload.length && payload[i] != 0) {
                    byteArrayOutputStream.write(payload[i]);
                    i++;
                }
                this.pendingStrings.add(new String(byteArrayOutputStream.toByteArray()));
                this.fragmentIndex++;
                // The ack follows the store and the counter update, so a fragment is acknowledged
                // only after it has been counted.
                sendAck(commandFrame);
                // With a count of 3, fragments 1 and 2 are only stored and acknowledged. Fragment
                // 3 also posts the whole list.
                if (fragmentNumber == fragmentCount) {
                    DefaultKeys defaultKeys = this.listener;
                    ArrayList arrayList = this.pendingStrings;
                    Objects.toString(arrayList);
                    arrayList.size();
                    DefaultKeys.handler.post(new androidx.core.provider.n_2(18, defaultKeys, arrayList));
                }
                return;
            } else if (command == 11) {
                sendAck(commandFrame);
                DefaultKeys defaultKeys = this.listener;
                DefaultKeys.handler.post(new CommandTask(defaultKeys, 23));
            } else if (command == 9) {
                // Device information with a fixed layout: byte 1 track-support code, bytes 2-3
                // hardware version, 4-5 bootloader, 6-7 firmware, 8 USB flag, 9 charging flag,
                // 10-11 battery reading. Longer payloads add optional fields further on. A payload
                // shorter than 12 bytes makes the reads throw, and the catch reports the command.
                byte[] payload = commandFrame.getPayload();
                Hashtable hashtable = new Hashtable();
                String emvKsn = "";
                String uid = "";
                String formatId = "";
                byte trackSupport = payload[1];
                // Three codes are recognised. Any other code leaves the track keys unset at this
                // step, though byte 13 can still set them below.
                if (trackSupport == 12) {
                    hashtable.put("isSupportedTrack1", "true");
                    hashtable.put("isSupportedTrack2", "true");
                    hashtable.put("isSupportedTrack3", "false");
                } else if (trackSupport == 23) {
                    hashtable.put("isSupportedTrack1", "false");
                    hashtable.put("isSupportedTrack2", "true");
                    hashtable.put("isSupportedTrack3", "true");
                } else if (trackSupport == 123) {
                    hashtable.put("isSupportedTrack1", "true");
                    hashtable.put("isSupportedTrack2", "true");
                    hashtable.put("isSupportedTrack3", "true");
                }
                String none = "";
                // Versions are major.minor built from unsigned bytes, so 01 0A gives 1.10. A
                // hardware byte of 0xFF in either position yields an empty hardware version, which
                // also skips the battery percentage later.
                String hardwareVersion = (payload[2] == -1 || payload[3] == -1) ? none : (payload[2] & 0xff) + "." + (payload[3] & 0xff);
                String bootloaderVersion = (payload[4] & 0xff) + "." + (payload[5] & 0xff);
                String firmwareVersion = (payload[6] & 0xff) + "." + (payload[7] & 0xff);
                boolean usbConnected = payload[8] == 1;
                boolean charging = payload[9] == 1;
                byte[] batteryRaw = new byte[2];
                System.arraycopy(payload, 10, batteryRaw, 0, 2);
                // The two bytes are read as an unsigned big-endian number, scaled by 69 × 3 / (47
                // × 5 × 4.096), rounded to a whole number and divided by 1000. Bytes 45 00 (17664)
                // give about 3798.67, which rounds to 3799, so batteryLevel is 3.799.
                String batteryLevel = "" + Math.round(Integer.parseInt(ByteUtil.bytesToHexString(batteryRaw), 16) / 47.0d * 69.0d / 5.0d * 3.0d / 4.096d) / 1000.0d;
                // Byte 12, when present, is one character appended to the firmware version. Majors
                // above 8, and major 8 with a minor above 2, get a dot before it. So with
                // character X, 9.1 becomes 9.1.X, 8.3 becomes 8.3.X, 8.2 becomes 8.2X and 7.5
                // becomes 7.5X.
                if (payload.length >= 13) {
                    int firmwareMajor = payload[6] & 0xff;
                    if (firmwareMajor > 8) {
                        firmwareVersion = firmwareVersion + "." + new String(new byte[]{payload[12]});
                    } else if (firmwareMajor < 8) {
                        firmwareVersion = firmwareVersion + new String(new byte[]{payload[12]});
                    } else if ((payload[7] & 0xff) > 2) {
                        firmwareVersion = firmwareVersion + "." + new String(new byte[]{payload[12]});
                    } else {
                        firmwareVersion = firmwareVersion + new String(new byte[]{payload[12]});
                    }
                }
                // isSupportedNfc defaults to an empty string and becomes true or false only when
                // byte 13 exists.
                hashtable.put("isSupportedNfc", "");
                // Byte 13 is a feature mask that overrides the track flags chosen from byte 1: bit
                // 0x10 is NFC, 0x04 track 3, 0x02 track 2 and 0x01 track 1. For 0x13, NFC, track 2
                // and track 1 are true and track 3 is false.
                if (payload.length >= 14) {
                    if (((byte) (payload[13] & 16)) != 0) {
                        hashtable.put("isSupportedNfc", "true");
                    } else {
                        hashtable.put("isSupportedNfc", "false");
                    }
                    if (((byte) (payload[13] & 4)) != 0) {
                        hashtable.put("isSupportedTrack3", "true");
                    } else {
                        hashtable.put("isSupportedTrack3", "false");
                    }
                    if (((byte) (payload[13] & 2)) != 0) {
                        hashtable.put("isSupportedTrack2", "true");
                    } else {
                        hashtable.put("isSupportedTrack2", "false");
                    }
                    if (((byte) (1 & payload[13])) != 0) {
                        hashtable.put("isSupportedTrack1", "true");
                    } else {
                        hashtable.put("isSupportedTrack1", "false");
                    }
                }
                String pinKsn;
                String trackKsn;
                // The key serial numbers and the UID are read only when all 56 bytes are present:
                // PIN KSN at bytes 14-23, track KSN 24-33, EMV KSN 34-43, UID 44-55. Shorter
                // payloads leave all four as empty strings.
                if (payload.length >= 56) {
                    byte[] pinKsnBytes = new byte[10];
                    System.arraycopy(payload, 14, pinKsnBytes, 0, 10);
                    String pinKsnHex = ByteUtil.bytesToHexString(pinKsnBytes);
                    byte[] trackKsnBytes = new byte[10];
                    System.arraycopy(payload, 24, trackKsnBytes, 0, 10);
                    String trackKsnHex = ByteUtil.bytesToHexString(trackKsnBytes);
                    byte[] emvKsnBytes = new byte[10];
                    System.arraycopy(payload, 34, emvKsnBytes, 0, 10);
                    emvKsn = ByteUtil.bytesToHexString(emvKsnBytes);
                    byte[] uidBytes = new byte[12];
                    System.arraycopy(payload, 44, uidBytes, 0, 12);
                    uid = ByteUtil.bytesToHexString(uidBytes);
                    // When the PIN KSN starts with 888888 and the track KSN starts with 8001
                    // through 8008, the PIN KSN's first six hex digits are replaced by the track
                    // KSN's first four plus 01, keeping 20 digits. For example, 888888 plus 14
                    // digits with a track KSN starting 8003 gives 800301 plus the same 14 digits.
                    if (pinKsnHex.startsWith("888888") && (trackKsnHex.startsWith("8001") || trackKsnHex.startsWith("8002") || trackKsnHex.startsWith("8003") || trackKsnHex.startsWith("8004") || trackKsnHex.startsWith("8005") || trackKsnHex.startsWith("8006") || trackKsnHex.startsWith("8007") || trackKsnHex.startsWith("8008"))) {
                        pinKsnHex = (trackKsnHex.substring(0, 4) + "01") + pinKsnHex.substring(6);
                    }
                    pinKsn = pinKsnHex;
                    trackKsn = trackKsnHex;
                } else {
                    pinKsn = "";
                    trackKsn = "";
                }
                // The percentage is computed only when a hardware version was reported; otherwise
                // the table has no batteryPercentage key.
                if (!hardwareVersion.equals("")) {
                    double voltage = Double.parseDouble(batteryLevel);
                    int index = 0;
                    int percentage = 0;
                    // Scans the 101 ascending thresholds and keeps the index of the last one
                    // strictly below the voltage. For 3.799 the scan passes index 63 (3.795) and
                    // stops at index 64 (3.801), giving 63. A reading at or below the first
                    // threshold gives 0, and one above the last gives 100.
                    while (index < 101 && voltage > batteryVoltages[index]) {
                        percentage = index;
                        index++;
                    }
                    hashtable.put("batteryPercentage", "" + percentage);
                }
                // The card serial number has two encodings: a fixed ten bytes at 64-73 and, when
                // byte 74 exists, a length-prefixed form from byte 75 that replaces it when the
                // length is positive.
                String csn = "";
                if (payload.length >= 74) {
                    byte[] csnBytes = new byte[10];
                    System.arraycopy(payload, 64, csnBytes, 0, 10);
                    csn = ByteUtil.bytesToHexString(csnBytes);
                }
                int formatIndex = 74;
                if (payload.length >= 75) {
                    byte csnLength = payload[74];
                    // A positive length that runs past the end of the payload ends the branch
                    // without an ack, passing the command to DefaultKeys.sendByte.
                    if (csnLength > 0) {
                        if (payload.length >= csnLength + 75) {
                            byte[] csnBytes = new byte[csnLength];
                            System.arraycopy(payload, 75, csnBytes, 0, csnLength);
                            csn = ByteUtil.bytesToHexString(csnBytes);
                        } else {
                            DefaultKeys.sendByte(command);
                            return;
                        }
                    }
                    // The format byte follows the CSN: a length of 8 puts it at byte 83 and a
                    // length of 0 at byte 75. Without byte 74 it would be at byte 74.
                    formatIndex = 74 + (csnLength + 1);
                }
                // When present, the format byte is stored as formatID and also appended to the
                // firmware version after a dot, as given by ByteUtil.byteToHex.
                if (payload.length >= formatIndex + 1) {
                    formatId = ByteUtil.byteToHex(payload[formatIndex]);
                    firmwareVersion = firmwareVersion + "." + ByteUtil.byteToHex(payload[formatIndex]);
                }
                hashtable.put("bootloaderVersion", bootloaderVersion);
                hashtable.put("firmwareVersion", firmwareVersion);
                hashtable.put("isUsbConnected", "" + usbConnected);
                hashtable.put("isCharging", "" + charging);
                hashtable.put("batteryLevel", batteryLevel);
                hashtable.put("hardwareVersion", hardwareVersion);
                hashtable.put("pinKsn", pinKsn);
                hashtable.put("trackKsn", trackKsn);
                hashtable.put("emvKsn", emvKsn);
                hashtable.put("uid", uid);
                hashtable.put("csn", csn);
                hashtable.put("formatID", formatId);
                hashtable.put("terminalSettingVersion", "");
                hashtable.put("deviceSettingVersion", "");
                hashtable.put("productID", "");
                hashtable.put("vendorID", "");
                // The ack comes only after every field is parsed, so a payload that throws earlier
                // is reported by the catch rather than acknowledged.
                sendAck(commandFrame);
                Objects.toString(hashtable);
                DefaultKeys.handler.post(new DeviceDataCallbackTask(hashtable, 0));
            } else if (command == 13) {
                sendAck(commandFrame);
                this.listener.restartCardRead();
            } else if (command == 15) {
                // assembleFragments acknowledges each accepted fragment and returns a value only
                // for the last, so this branch does nothing until the reply is complete.
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    // A reply starting with FF61 is a checked frame. The checksum covers every
                    // byte except the first and the last, and the last byte holds it; for a
                    // ten-byte frame that is bytes 1 to 8. A mismatch is reported as CRC_ERROR. A
                    // match is parsed by CardDataHolder, and only its finalMessage reaches the
                    // listener. Other replies pass through unchanged.
                    if (assembled.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] frameBytes = ByteUtil.hexToBytes(assembled);
                        byte[] checked = new byte[frameBytes.length - 2];
                        System.arraycopy(frameBytes, 1, checked, 0, checked.length);
                        if (Checksum.computeChecksum(checked) != frameBytes[frameBytes.length - 1]) {
                            this.listener.reportError(ErrorCode.CRC_ERROR, "");
                        } else {
                            Hashtable hashtable = CardDataHolder.toHashtable(new CardDataHolder(this, ByteUtil.hexToBytes(assembled)));
                            this.listener.emitStatusData((String) hashtable.get("finalMessage"));
                        }
                    } else {
                        this.listener.emitStatusData(assembled);
                    }
                }
            } else if (command == 21) {
                // Same check as command 15, but the result goes to processRawMessage.
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    if (assembled.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] frameBytes = ByteUtil.hexToBytes(assembled);
                        byte[] checked = new byte[frameBytes.length - 2];
                        System.arraycopy(frameBytes, 1, checked, 0, checked.length);
                        if (Checksum.computeChecksum(checked) != frameBytes[frameBytes.length - 1]) {
                            this.listener.reportError(ErrorCode.CRC_ERROR, "");
                        } else {
                            Hashtable hashtable = CardDataHolder.toHashtable(new CardDataHolder(this, ByteUtil.hexToBytes(assembled)));
                            this.listener.processRawMessage((String) hashtable.get("finalMessage"));
                        }
                    } else {
                        this.listener.processRawMessage(assembled);
                    }
                }
            } else if (command == 23) {
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    this.listener.notifyNotification(assembled);
                }
            } else if (command == 25) {
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    // Checked as for command 15; a mismatch ends the branch before anything is
                    // posted.
                    if (assembled.toUpperCase(Locale.ENGLISH).startsWith("FF61")) {
                        byte[] frameBytes = ByteUtil.hexToBytes(assembled);
                        byte[] checked = new byte[frameBytes.length - 2];
                        System.arraycopy(frameBytes, 1, checked, 0, checked.length);
                        if (Checksum.computeChecksum(checked) != frameBytes[frameBytes.length - 1]) {
                            this.listener.reportError(ErrorCode.CRC_ERROR, "");
                            return;
                        }
                        // Keep only the value part, whose length is in bytes 2..3
                        int highLength = (frameBytes[2] & 0xff) << 8;
                        // Bytes 2 and 3 form a big-endian byte count, and the value starts at byte
                        // 4, which is hex offset 8. With bytes 00 05 the substring runs from 8 to
                        // 18, which is five bytes.
                        assembled = assembled.substring(8, (frameBytes[3] & 0xff | highLength) * 2 + 8);
                    }
                    DefaultKeys defaultKeys = this.listener;
                    DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys, assembled, 6));
                }
            } else if (command == 17) {
                // Transaction result code, read unsigned. Codes 0 to 13 and 20 map to results, and
                // 14 is reported as INPUT_INVALID after an ack. Codes 15 to 19 and anything above
                // 20 are not acknowledged and go to DefaultKeys.sendByte.
                int resultCode = 0xff & commandFrame.getPayload()[0];
                TransactionResult2 transactionResult2 = null;
                if (resultCode == 0) {
                    transactionResult2 = TransactionResult2.APPROVED;
                } else if (resultCode == 1) {
                    transactionResult2 = TransactionResult2.TERMINATED;
                } else if (resultCode == 2) {
                    transactionResult2 = TransactionResult2.DECLINED;
                } else if (resultCode == 3) {
                    transactionResult2 = TransactionResult2.CANCELED_OR_TIMEOUT;
                } else if (resultCode == 4) {
                    transactionResult2 = TransactionResult2.CAPK_FAIL;
                } else if (resultCode == 5) {
                    transactionResult2 = TransactionResult2.NOT_ICC;
                } else if (resultCode == 6) {
                    transactionResult2 = TransactionResult2.CARD_BLOCKED;
                } else if (resultCode == 7) {
                    transactionResult2 = TransactionResult2.DEVICE_ERROR;
                } else if (resultCode == 8) {
                    transactionResult2 = TransactionResult2.CARD_NOT_SUPPORTED;
                } else if (resultCode == 9) {
                    transactionResult2 = TransactionResult2.MISSING_MANDATORY_DATA;
                } else if (resultCode == 10) {
                    transactionResult2 = TransactionResult2.NO_EMV_APPS;
                } else if (resultCode == 11) {
                    transactionResult2 = TransactionResult2.INVALID_ICC_DATA;
                } else if (resultCode == 12) {
                    transactionResult2 = TransactionResult2.CONDITION_NOT_SATISFIED;
                } else if (resultCode == 13) {
                    transactionResult2 = TransactionResult2.APPLICATION_BLOCKED;
                } else if (resultCode == 14) {
                    sendAck(commandFrame);
                    this.listener.reportError(ErrorCode.INPUT_INVALID, "");
                    return;
                } else {
                    if (resultCode != 20) {
                        DefaultKeys.sendByte(command);
                        return;
                    }
                    transactionResult2 = TransactionResult2.ICC_CARD_REMOVED;
                }
                // The mapped result is posted together with an empty table.
                Hashtable hashtable = new Hashtable();
                sendAck(commandFrame);
                DefaultKeys defaultKeys = this.listener;
                Objects.toString(transactionResult2);
                Objects.toString(hashtable);
                DefaultKeys.handler.post(new androidx.browser.browseractions.a_2(12, defaultKeys, transactionResult2, hashtable));
            } else if (command == 27) {
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    this.listener.notifyEncryptedData(assembled);
                }
            } else if (command == 29) {
                // The payload is turned into hex before the ack and passed on whole.
                String payloadHex = ByteUtil.bytesToHexString(commandFrame.getPayload());
                sendAck(commandFrame);
                this.listener.parseMessage(payloadHex);
            } else if (command == -127) {
                sendAck(commandFrame);
                DefaultKeys defaultKeys = this.listener;
                DefaultKeys.handler.post(new CommandTask(defaultKeys, 25));
            } else if (command == 33) {
                // Display prompt code: 1 to 27 and 31 map to a prompt. Any other code, including
                // 28 to 30, is acknowledged and otherwise ignored.
                byte promptCode = commandFrame.getPayload()[0];
                AspectRatioType aspectRatioType = null;
                if (promptCode == 1) {
                    aspectRatioType = AspectRatioType.AMOUNT;
                } else if (promptCode == 2) {
                    aspectRatioType = AspectRatioType.AMOUNT_OK_OR_NOT;
                } else if (promptCode == 3) {
                    aspectRatioType = AspectRatioType.APPROVED;
                } else if (promptCode == 4) {
                    aspectRatioType = AspectRatioType.CALL_YOUR_BANK;
                } else if (promptCode == 5) {
                    aspectRatioType = AspectRatioType.CANCEL_OR_ENTER;
                } else if (promptCode == 6) {
                    aspectRatioType = AspectRatioType.CARD_ERROR;
                } else if (promptCode == 7) {
                    aspectRatioType = AspectRatioType.DECLINED;
                } else if (promptCode == 8) {
                    aspectRatioType = AspectRatioType.ENTER_AMOUNT;
                } else if (promptCode == 9) {
                    aspectRatioType = AspectRatioType.ENTER_PIN;
                } else if (promptCode == 10) {
                    aspectRatioType = AspectRatioType.INCORRECT_PIN;
                } else if (promptCode == 11) {
                    aspectRatioType = AspectRatioType.INSERT_CARD;
                } else if (promptCode == 12) {
                    aspectRatioType = AspectRatioType.NOT_ACCEPTED;
                } else if (promptCode == 13) {
                    aspectRatioType = AspectRatioType.PIN_OK;
                } else if (promptCode == 14) {
                    aspectRatioType = AspectRatioType.PLEASE_WAIT;
                } else if (promptCode == 15) {
                    aspectRatioType = AspectRatioType.PROCESSING_ERROR;
                } else if (promptCode == 16) {
                    aspectRatioType = AspectRatioType.REMOVE_CARD;
                } else if (promptCode == 17) {
                    aspectRatioType = AspectRatioType.USE_CHIP_READER;
                } else if (promptCode == 18) {
                    aspectRatioType = AspectRatioType.USE_MAG_STRIPE;
                } else if (promptCode == 19) {
                    aspectRatioType = AspectRatioType.TRY_AGAIN;
                } else if (promptCode == 20) {
                    aspectRatioType = AspectRatioType.REFER_TO_YOUR_PAYMENT_DEVICE;
                } else if (promptCode == 21) {
                    aspectRatioType = AspectRatioType.TRANSACTION_TERMINATED;
                } else if (promptCode == 22) {
                    aspectRatioType = AspectRatioType.TRY_ANOTHER_INTERFACE;
                } else if (promptCode == 23) {
                    aspectRatioType = AspectRatioType.ONLINE_REQUIRED;
                } else if (promptCode == 24) {
                    aspectRatioType = AspectRatioType.PROCESSING;
                } else if (promptCode == 25) {
                    aspectRatioType = AspectRatioType.WELCOME;
                } else if (promptCode == 26) {
                    aspectRatioType = AspectRatioType.PRESENT_ONLY_ONE_CARD;
                } else if (promptCode == 27) {
                    aspectRatioType = AspectRatioType.CAPK_LOADING_FAILED;
                } else if (promptCode == 31) {
                    aspectRatioType = AspectRatioType.LAST_PIN_TRY;
                } else {
                    sendAck(commandFrame);
                    return;
                }
                sendAck(commandFrame);
                this.listener.notifyPrompt(aspectRatioType);
            } else if (command == 35) {
                sendAck(commandFrame);
                DefaultKeys defaultKeys = this.listener;
                DefaultKeys.handler.post(new CommandTask(defaultKeys, 26));
            } else if (command == 37) {
                sendAck(commandFrame);
                DefaultKeys defaultKeys = this.listener;
                DefaultKeys.handler.post(new CommandTask(defaultKeys, 27));
            } else if (command == 39) {
                // The payload ends with a CRC byte over all earlier bytes. On a match, bytes 0-9
                // are one field, bytes 10-11 a big-endian count, and bytes from 12 up to the CRC
                // the data, so a 20-byte payload yields 7 data bytes. An empty payload is reported
                // with a false flag, and a CRC mismatch as UNKNOWN.
                byte[] payload = commandFrame.getPayload();
                if (payload != null && payload.length != 0) {
                    byte[] checked = new byte[payload.length - 1];
                    System.arraycopy(payload, 0, checked, 0, checked.length);
                    if ((payload[payload.length - 1] & 0xff) == Checksum.computeCrc(checked)) {
                        byte[] field = new byte[10];
                        System.arraycopy(payload, 0, field, 0, field.length);
                        int count = (payload[10] & 0xff) << 8 | payload[11] & 0xff;
                        byte[] data = new byte[payload.length - 13];
                        System.arraycopy(payload, 12, data, 0, data.length);
                        sendAck(commandFrame);
                        this.listener.emitTaggedMessage(true, ByteUtil.bytesToHexString(field), ByteUtil.bytesToHexString(data), count);
                    } else {
                        sendAck(commandFrame);
                        this.listener.reportError(ErrorCode.UNKNOWN, "");
                    }
                } else {
                    sendAck(commandFrame);
                    this.listener.emitTaggedMessage(false, "", "", 0);
                }
            } else if (command == 41) {
                // Status byte 0 posts true and anything else false; in both cases the ack is sent
                // first.
                byte status = commandFrame.getPayload()[0];
                sendAck(commandFrame);
                DefaultKeys defaultKeys = this.listener;
                if (status == 0) {
                    DefaultKeys.handler.post(new CallbackTask(defaultKeys, true, 4));
                } else {
                    DefaultKeys.handler.post(new CallbackTask(defaultKeys, false, 4));
                }
            } else if (command == 119) {
                // CRC-checked as in command 39. Byte 0 selects the result kind, 33 or 27; byte 1
                // gives the data length, and the data starts at byte 2. A length that reaches past
                // the payload makes the copy throw, and the catch reports the command.
                byte[] payload = commandFrame.getPayload();
                if (payload != null && payload.length != 0) {
                    byte[] checked = new byte[payload.length - 1];
                    System.arraycopy(payload, 0, checked, 0, checked.length);
                    if ((payload[payload.length - 1] & 0xff) == Checksum.computeCrc(checked)) {
                        int dataLength = payload[1] & 0xff;
                        byte[] data = new byte[dataLength];
                        System.arraycopy(payload, 2, data, 0, dataLength);
                        sendAck(commandFrame);
                        byte resultKind = payload[0];
                        if (resultKind == 33) {
                            this.listener.onTagResult(ByteUtil.bytesToHexString(data));
                        } else if (resultKind == 27) {
                            this.listener.onFinalResult(ByteUtil.bytesToHexString(data));
                        } else {
                            this.listener.reportError(ErrorCode.UNKNOWN, "");
                        }
                    } else {
                        sendAck(commandFrame);
                        this.listener.reportError(ErrorCode.UNKNOWN, "");
                    }
                } else {
                    // An empty payload is acknowledged and posted as an empty string.
                    sendAck(commandFrame);
                    DefaultKeys defaultKeys = this.listener;
                    DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys, "", 7));
                }
            } else if (command == 121) {
                // An empty payload posts a false result at once. Otherwise the frame is a
                // fragment, and the reassembled bytes are checked: the last byte is a CRC over the
                // rest, the first two bytes are a big-endian number, and the bytes between are the
                // data. Assembled bytes 00 02 AA BB plus a matching CRC give number 2 and data
                // AABB.
                byte[] payload = commandFrame.getPayload();
                if (payload == null || payload.length == 0) {
                    sendAck(commandFrame);
                    DefaultKeys defaultKeys = this.listener;
                    DefaultKeys.handler.post(new TaskRunnable(defaultKeys, false, "", 0));
                } else {
                    String assembled = assembleFragments(commandFrame);
                    if (assembled != null) {
                        byte[] frameBytes = ByteUtil.hexToBytes(assembled);
                        byte[] checked = new byte[frameBytes.length - 1];
                        System.arraycopy(frameBytes, 0, checked, 0, checked.length);
                        // The fragments were already acknowledged by assembleFragments, so a CRC
                        // failure here is reported only to the listener.
                        if ((frameBytes[frameBytes.length - 1] & 0xff) != Checksum.computeCrc(checked)) {
                            this.listener.reportError(ErrorCode.UNKNOWN, "");
                        } else {
                            int number = (frameBytes[0] & 0xff) << 8 | frameBytes[1] & 0xff;
                            byte[] data = new byte[frameBytes.length - 3];
                            System.arraycopy(frameBytes, 2, data, 0, data.length);
                            DefaultKeys defaultKeys = this.listener;
                            String dataHex = ByteUtil.bytesToHexString(data);
                            DefaultKeys.handler.post(new TaskRunnable(defaultKeys, true, dataHex, number));
                        }
                    }
                }
            } else if (command == 45) {
                // An empty payload posts a false result after an ack. Otherwise the assembled hex
                // is posted with true, and the acks come from assembleFragments.
                byte[] payload = commandFrame.getPayload();
                if (payload == null || payload.length == 0) {
                    sendAck(commandFrame);
                    DefaultKeys.handler.post(new CallbackRunnable(false, "", 2));
                } else {
                    String assembled = assembleFragments(commandFrame);
                    if (assembled != null) {
                        DefaultKeys.handler.post(new CallbackRunnable(true, assembled, 2));
                    }
                }
            } else if (command == 55) {
                // Acknowledged whether or not data is present. A non-empty payload needs at least
                // two bytes, or the reads throw and the catch reports the command.
                byte[] payload = commandFrame.getPayload();
                if (payload == null || payload.length == 0) {
                    sendAck(commandFrame);
                } else {
                    byte b10 = payload[0];
                    byte b11 = payload[1];
                    byte[] data = new byte[payload.length - 2];
                    System.arraycopy(payload, 2, data, 0, data.length);
                    sendAck(commandFrame);
                    ByteUtil.bytesToHexString(data);
                }
            } else if (command == 57) {
                // Acknowledged the same way whatever the status byte.
                byte b12 = commandFrame.getPayload()[0];
                if (b12 == 0) {
                    sendAck(commandFrame);
                } else {
                    sendAck(commandFrame);
                }
            } else if (command == 65) {
                // PIN block reply: bytes 0-9 are the KSN and bytes 10-17 the EPB, both posted as
                // hex. A payload under 18 bytes throws and is reported by the catch.
                byte[] payload = commandFrame.getPayload();
                byte[] ksnBytes = new byte[10];
                System.arraycopy(payload, 0, ksnBytes, 0, ksnBytes.length);
                byte[] epbBytes = new byte[8];
                System.arraycopy(payload, 10, epbBytes, 0, epbBytes.length);
                sendAck(commandFrame);
                Hashtable hashtable = new Hashtable();
                hashtable.put("epb", ByteUtil.bytesToHexString(epbBytes));
                hashtable.put("ksn", ByteUtil.bytesToHexString(ksnBytes));
                Objects.toString(hashtable);
                DefaultKeys.handler.post(new PinDataCallbackTask(true, hashtable, 0));
            } else if (command == 67) {
                // Encrypted data in checksummed fragments; a lone byte is reported as COMM_ERROR.
                // Otherwise the last byte must be the CRC of the rest before the frame goes to
                // assembleChecksummedFragments, which strips that byte and reassembles the others.
                byte[] payload = commandFrame.getPayload();
                if (payload.length == 1) {
                    sendAck(commandFrame);
                    this.listener.reportError(ErrorCode.COMM_ERROR, "");
                    return;
                }
                byte[] checked = new byte[payload.length - 1];
                System.arraycopy(payload, 0, checked, 0, checked.length);
                if ((payload[payload.length - 1] & 0xff) == Checksum.computeCrc(checked)) {
                    String assembleChecksummedFragments = assembleChecksummedFragments(commandFrame);
                    if (assembleChecksummedFragments != null) {
                        // The assembled hex begins with a ten-byte KSN (20 hex digits); everything
                        // after it is the encrypted data.
                        String ksn = assembleChecksummedFragments.substring(0, 20);
                        String encData = assembleChecksummedFragments.substring(20);
                        Hashtable hashtable = new Hashtable();
                        hashtable.put("ksn", ksn);
                        hashtable.put("encData", encData);
                        Objects.toString(hashtable);
                        DefaultKeys.handler.post(new PinDataCallbackTask(true, hashtable, 1));
                    } else {
                        // Reached while more fragments are expected and also when a fragment
                        // arrives out of sequence, since the helper returns null in both cases.
                        new Thread(new androidx.activity.k(19, this)).start();
                    }
                } else {
                    sendAck(commandFrame);
                    this.listener.reportError(ErrorCode.UNKNOWN, "");
                }
            } else if (command == 69) {
                byte[] payload = commandFrame.getPayload();
                String payloadHex = (payload == null || payload.length <= 0) ? "" : ByteUtil.bytesToHexString(payload);
                sendAck(commandFrame);
                DefaultKeys defaultKeys = this.listener;
                DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys, payloadHex, 8));
            } else if (command == 71) {
                // Status bytes 0 to 3 map to a write result after the ack; other values are
                // reported as UNKNOWN.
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
                // Status 0 carries data after the status byte, which is passed on as hex; statuses
                // 1 and 2 carry none. Here status 2 maps to TLV_INCORRECT, while in command 71 it
                // maps to LENGTH_INCORRECT.
                byte writeResult = commandFrame.getPayload()[0];
                if (writeResult == 0) {
                    byte[] data = new byte[commandFrame.getPayload().length - 1];
                    System.arraycopy(commandFrame.getPayload(), 1, data, 0, data.length);
                    String dataHex = ByteUtil.bytesToHexString(data);
                    sendAck(commandFrame);
                    this.listener.onComplete(TagWriteResult.SUCCESS, dataHex);
                } else if (writeResult == 1) {
                    sendAck(commandFrame);
                    this.listener.onComplete(TagWriteResult.TAG_NOT_FOUND, "");
                } else if (writeResult == 2) {
                    sendAck(commandFrame);
                    this.listener.onComplete(TagWriteResult.TLV_INCORRECT, "");
                } else {
                    sendAck(commandFrame);
                    this.listener.reportError(ErrorCode.UNKNOWN, "");
                }
            } else if (command == 75) {
                // Wakes a thread waiting on AudioConfig.monitor. Both outcomes of the payload
                // comparison do the same, and this branch sends no ack.
                if (bytesEqual(commandFrame.getPayload(), AudioConfig.ackPayload)) {
                    Object monitor = AudioConfig.monitor;
                    synchronized (monitor) {
                        monitor.notify();
                    }
                } else {
                    Object monitor = AudioConfig.monitor;
                    synchronized (monitor) {
                        monitor.notify();
                    }
                }
            } else if (command == 81) {
                // Three bytes of card data: bytes 0-2 when flag bit 0x80 is clear, bytes 2-4 when
                // it is set. A payload too short for the chosen offset goes to
                // DefaultKeys.sendByte. This branch sends no ack.
                byte[] payload = commandFrame.getPayload();
                byte[] cardData = new byte[3];
                if ((commandFrame.getFlags() & 128) == 0) {
                    if (payload.length >= 3) {
                        System.arraycopy(payload, 0, cardData, 0, 3);
                        DefaultKeys.onCardData(cardData);
                    } else {
                        DefaultKeys.sendByte(command);
                    }
                } else if (payload.length >= 5) {
                    System.arraycopy(payload, 2, cardData, 0, 3);
                    DefaultKeys.onCardData(cardData);
                } else {
                    DefaultKeys.sendByte(command);
                }
            } else if (command == 59) {
                // Power result: bytes 0-1 are a big-endian count and the rest is the result. A
                // count of 1 with result 01 gives NO_RESPONSE, and with 02 gives NOT_YET_POWER_ON;
                // anything else gives SUCCESS. A payload of at most one byte also gives
                // NO_RESPONSE.
                byte[] payload = commandFrame.getPayload();
                if (payload == null || payload.length == 0 || payload.length == 1) {
                    sendAck(commandFrame);
                    PowerResult powerResult = PowerResult.NO_RESPONSE;
                    DefaultKeys.logInfo(powerResult);
                } else {
                    int count = ((payload[0] & 0xff) << 8) | (payload[1] & 0xff);
                    byte[] result = new byte[payload.length - 2];
                    System.arraycopy(payload, 2, result, 0, result.length);
                    sendAck(commandFrame);
                    String resultHex = ByteUtil.bytesToHexString(result);
                    if (resultHex.equals("01") && count == 1) {
                        PowerResult powerResult = PowerResult.NO_RESPONSE;
                        DefaultKeys.logInfo(powerResult);
                    } else if (resultHex.equals("02") && count == 1) {
                        PowerResult powerResult = PowerResult.NOT_YET_POWER_ON;
                        DefaultKeys.logInfo(powerResult);
                    } else {
                        PowerResult powerResult = PowerResult.SUCCESS;
                        ByteUtil.bytesToHexString(result);
                        DefaultKeys.logInfo(powerResult);
                    }
                }
            } else if (command == 61) {
                // Like command 59, but the last byte is a CRC over the rest, and the count and
                // result come from the bytes before it. Nothing is acknowledged here, and a CRC
                // mismatch is reported as UNKNOWN.
                byte[] payload = commandFrame.getPayload();
                if (payload == null || payload.length == 0 || payload.length == 1) {
                    PowerResult powerResult = PowerResult.NO_RESPONSE;
                    DefaultKeys.logWarning(powerResult);
                } else {
                    byte[] stripChecksum = new byte[payload.length - 1];
                    System.arraycopy(payload, 0, stripChecksum, 0, stripChecksum.length);
                    if ((payload[payload.length - 1] & 0xff) == Checksum.computeCrc(stripChecksum)) {
                        int count = ((stripChecksum[0] & 0xff) << 8) | (stripChecksum[1] & 0xff);
                        byte[] result = new byte[stripChecksum.length - 2];
                        System.arraycopy(stripChecksum, 2, result, 0, result.length);
                        String resultHex = ByteUtil.bytesToHexString(result);
                        if (resultHex.equals("01") && count == 1) {
                            PowerResult powerResult = PowerResult.NO_RESPONSE;
                            DefaultKeys.logWarning(powerResult);
                        } else if (resultHex.equals("02") && count == 1) {
                            PowerResult powerResult = PowerResult.NOT_YET_POWER_ON;
                            DefaultKeys.logWarning(powerResult);
                        } else {
                            PowerResult powerResult = PowerResult.SUCCESS;
                            ByteUtil.bytesToHexString(stripChecksum);
                            DefaultKeys.logWarning(powerResult);
                        }
                    } else {
                        this.listener.reportError(ErrorCode.UNKNOWN, "");
                    }
                }
            } else if (command == 43) {
                // Key serial numbers without the device-info header, using command 9's layout
                // shifted back by 14 bytes: PIN KSN 0-9, track KSN 10-19, EMV KSN 20-29, UID
                // 30-41. A non-empty payload under 42 bytes throws. An empty payload posts a null
                // table.
                byte[] payload = commandFrame.getPayload();
                if (payload == null || payload.length == 0) {
                    sendAck(commandFrame);
                    DefaultKeys.handler.post(new DeviceDataCallbackTask(null, 3));
                } else {
                    Hashtable hashtable = new Hashtable();
                    byte[] pinKsnBytes = new byte[10];
                    byte[] trackKsnBytes = new byte[10];
                    byte[] emvKsnBytes = new byte[10];
                    byte[] uidBytes = new byte[12];
                    System.arraycopy(payload, 0, pinKsnBytes, 0, 10);
                    System.arraycopy(payload, 10, trackKsnBytes, 0, 10);
                    System.arraycopy(payload, 20, emvKsnBytes, 0, 10);
                    System.arraycopy(payload, 30, uidBytes, 0, 12);
                    String pinKsn = ByteUtil.bytesToHexString(pinKsnBytes);
                    String trackKsn = ByteUtil.bytesToHexString(trackKsnBytes);
                    String emvKsn = ByteUtil.bytesToHexString(emvKsnBytes);
                    // Same PIN KSN rewrite as command 9.
                    if (pinKsn.startsWith("888888") && (trackKsn.startsWith("8001") || trackKsn.startsWith("8002") || trackKsn.startsWith("8003") || trackKsn.startsWith("8004") || trackKsn.startsWith("8005") || trackKsn.startsWith("8006") || trackKsn.startsWith("8007") || trackKsn.startsWith("8008"))) {
                        pinKsn = (trackKsn.substring(0, 4) + "01") + pinKsn.substring(6);
                    }
                    String csn = "";
                    // CSN as in command 9: ten fixed bytes at 42-51, replaced by the
                    // length-prefixed form at 53 when byte 52 exists and the payload holds the
                    // stated length. Unlike command 9, a zero length still replaces the CSN with
                    // the hex of an empty array. A payload too short for the length keeps the
                    // fixed value instead of ending the branch.
                    if (payload.length >= 52) {
                        byte[] csnBytes = new byte[10];
                        System.arraycopy(payload, 42, csnBytes, 0, 10);
                        csn = ByteUtil.bytesToHexString(csnBytes);
                    }
                    if (payload.length >= 53) {
                        byte csnLength = payload[52];
                        if (payload.length >= csnLength + 53) {
                            byte[] csnBytes = new byte[csnLength];
                            System.arraycopy(payload, 53, csnBytes, 0, csnLength);
                            csn = ByteUtil.bytesToHexString(csnBytes);
                        }
                    }
                    hashtable.put("pinKsn", pinKsn);
                    hashtable.put("trackKsn", trackKsn);
                    hashtable.put("emvKsn", emvKsn);
                    hashtable.put("uid", ByteUtil.bytesToHexString(uidBytes));
                    hashtable.put("csn", csn);
                    sendAck(commandFrame);
                    Objects.toString(hashtable);
                    DefaultKeys.handler.post(new DeviceDataCallbackTask(hashtable, 3));
                }
            } else if (command == 77) {
                // Commands 77 and -109 forward the assembled hex to processRawMessage; -107 and
                // -105 forward it to emitStatusData, all unchanged.
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    this.listener.processRawMessage(assembled);
                }
            } else if (command == -107) {
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    this.listener.emitStatusData(assembled);
                }
            } else if (command == -105) {
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    this.listener.emitStatusData(assembled);
                }
            } else if (command == -109) {
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    this.listener.processRawMessage(assembled);
                }
            } else if (command == 97) {
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    // The assembled TLV is flattened by parseRecords, and the whole record list is
                    // posted.
                    ArrayList records = parseRecords(TlvParser.parse(assembled));
                    DefaultKeys defaultKeys = this.listener;
                    Objects.toString(records);
                    DefaultKeys.handler.post(new androidx.core.provider.n_2(16, defaultKeys, records));
                }
            } else if (command == 101) {
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    ArrayList records = parseRecords(TlvParser.parse(assembled));
                    // Only the first record is posted; an empty result posts null.
                    if (records.size() > 0) {
                        DefaultKeys defaultKeys = this.listener;
                        CapkData capkData = (CapkData) records.get(0);
                        Objects.toString(capkData);
                        DefaultKeys.handler.post(new CapkLoadTask(defaultKeys, capkData, 1));
                    } else {
                        DefaultKeys defaultKeys = this.listener;
                        DefaultKeys.handler.post(new CapkLoadTask(defaultKeys, null, 1));
                    }
                }
            } else if (command == 103) {
                // Looks up DF824A in the payload's TLV. A null value posts an empty string, as
                // does an empty or absent payload.
                if (commandFrame.getPayload() != null && commandFrame.getPayload().length != 0) {
                    String rid = TlvParser.findTag("DF824A", TlvParser.parse(ByteUtil.bytesToHexString(commandFrame.getPayload()))).value;
                    if (rid == null) {
                        sendAck(commandFrame);
                        DefaultKeys defaultKeys = this.listener;
                        DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys, "", 2));
                    } else {
                        sendAck(commandFrame);
                        DefaultKeys defaultKeys = this.listener;
                        DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys, rid, 2));
                    }
                } else {
                    sendAck(commandFrame);
                    DefaultKeys defaultKeys = this.listener;
                    DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys, "", 2));
                }
            } else if (command == 105) {
                // Acknowledged before the status byte is read; 0 posts true and anything else
                // false.
                sendAck(commandFrame);
                if (commandFrame.getPayload()[0] == 0) {
                    DefaultKeys defaultKeys = this.listener;
                    DefaultKeys.handler.post(new CallbackTask(defaultKeys, true, 3));
                } else {
                    DefaultKeys defaultKeys = this.listener;
                    DefaultKeys.handler.post(new CallbackTask(defaultKeys, false, 3));
                }
            } else if (command == 107) {
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    // The TLV entries are turned into a key-value table by parseKeyValues before
                    // posting.
                    Hashtable keyValues = parseKeyValues(TlvParser.parse(assembled));
                    Objects.toString(keyValues);
                    DefaultKeys.handler.post(new DeviceDataCallbackTask(keyValues, 1));
                }
            } else if (command == 109) {
                String assembled = assembleFragments(commandFrame);
                if (assembled != null) {
                    DefaultKeys defaultKeys = this.listener;
                    DefaultKeys.handler.post(new ConfigCallbackTask(defaultKeys, assembled, 3));
                }
            } else if (command == 78) {
                // Posted without an ack.
                DefaultKeys defaultKeys = this.listener;
                DefaultKeys.handler.post(new CommandTask(defaultKeys, 3));
            } else {
                // Any other command is handed, with its payload, to a task started on a new
                // thread; no ack is sent here.
                byte[] payload = commandFrame.getPayload();
                new Thread(new androidx.core.provider.n_2(21, this, payload)).start();
            }
        } catch (Exception e) {
            // Any exception, such as an index error from a payload shorter than its branch
            // expects, is printed, and the command goes to DefaultKeys.sendByte in place of an
            // ack.
            e.printStackTrace();
            DefaultKeys.sendByte(command);
        }
    }

    /**
     * Records the frame as the last acknowledged one for the retransmission check, then queues a
     * MacCommand with the command and a zero byte on DefaultKeys.commLink. It reads the frame's
     * fields directly, while handleMessage goes through the getters.
     */
    public final void sendAck(CommandFrame commandFrame) {
        byte command = this.lastCommand = commandFrame.command;
        this.lastPayload = commandFrame.payload;
        DefaultKeys.commLink.enqueue(new MacCommand(command, (byte) 0));
    }

    // Reassembles a multi-part payload; returns the result once the last part arrived
    public final String assembleFragments(CommandFrame commandFrame) {
        // Byte 0 is the fragment count and byte 1 the fragment number, counted from 1; the rest is
        // data. Fragment 1 clears the buffer. An out-of-sequence fragment is not stored and is
        // passed to DefaultKeys.sendByte. Each accepted fragment is acknowledged here, so callers
        // do not ack it again.
        byte[] payload = commandFrame.payload;
        int fragmentCount = payload[0] & 0xff;
        int fragmentNumber = payload[1] & 0xff;
        if (fragmentNumber == 1) {
            this.buffer.reset();
            this.fragmentIndex = 0;
        }
        if (this.fragmentIndex + 1 != fragmentNumber) {
            DefaultKeys.sendByte(commandFrame.command);
            return null;
        }
        // Appends everything after the two header bytes. With a count of 2, payload 02 01 AA BB
        // stores AA BB and returns null; then 02 02 CC stores CC and returns the hex of AA BB CC.
        this.buffer.write(payload, 2, payload.length - 2);
        this.fragmentIndex++;
        sendAck(commandFrame);
        // The count comes from the current fragment, so completion is decided by the last frame's
        // own count byte.
        if (fragmentNumber != fragmentCount) {
            return null;
        }
        // The buffer is not cleared on completion. fragmentIndex stays at the count, so only a new
        // fragment numbered 1 is accepted next, and it clears the buffer.
        return HexUtils.toHex(this.buffer.toByteArray());
    }

    // Same as assembleFragments, but the payload ends with a checksum byte
    public final String assembleChecksummedFragments(CommandFrame commandFrame) {
        byte[] payload = commandFrame.payload;
        // The final byte is dropped before the header is read, so fragment data runs from byte 2
        // to the byte before the checksum. The checksum itself is checked by the caller, not here.
        byte[] body = new byte[payload.length - 1];
        System.arraycopy(payload, 0, body, 0, body.length);
        int fragmentCount = body[0] & 0xff;
        int fragmentNumber = body[1] & 0xff;
        if (fragmentNumber == 1) {
            this.buffer.reset();
            this.fragmentIndex = 0;
        }
        if (this.fragmentIndex + 1 != fragmentNumber) {
            DefaultKeys.sendByte(commandFrame.command);
            return null;
        }
        this.buffer.write(body, 2, body.length - 2);
        this.fragmentIndex++;
        sendAck(commandFrame);
        if (fragmentNumber != fragmentCount) {
            return null;
        }
        return HexUtils.toHex(this.buffer.toByteArray());
    }

    /**
     * Forgets the last acknowledged frame, so the next flagged frame is processed even if it
     * repeats that one. Fragment state in buffer, fragmentIndex and pendingStrings is left as it
     * is.
     */
    public final void reset() {
        this.lastCommand = (byte) 0;
        this.lastPayload = null;
    }
}
