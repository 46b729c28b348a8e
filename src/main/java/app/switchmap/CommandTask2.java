/*
 * Runs one device command chosen by an integer code, and every branch first checks that the
 * command channel exists, that the callback is in connected mode and that an audio channel is
 * ready, resetting it once if not. Code 0 starts key loading, 1 starts a card check, 2 stages a
 * batch of string-array entries, and any other value loads a working key. When
 * BBDeviceController.commLink is set, codes 1, 2 and the default hand their parameters to that
 * reader controller instead, and code 0 is refused. Otherwise codes 0, 1 and the default build a
 * hex TLV body, store the frame in CommandDispatcher.lastFrame after zeroing modelType, and send
 * it on the command channel. Code 2 instead fills the CommandDispatcher batch arrays and calls
 * sendNextBatchItem.
 */
package app.switchmap;

import a2.StringUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Objects;
import app.audio.EntryMode;
import app.audio.ErrorCode;
import app.audio.ReaderController;
import app.audio.DefaultKeys;

/**
 * Holds one command code and one parameter table for a single run; the key and value types the
 * table must hold depend on the code.
 */
public final class CommandTask2 implements Runnable {

  /**
   * 0 is key-load start, 1 card check, 2 batch staging; every other value, negative ones included,
   * takes the working-key branch.
   */
  public final int command;
  public final CommandDispatcher terminal;
  /**
   * Read by string name for codes 0, 1 and the default. For code 2 its keys are cast to Integer
   * when copied and its values must be String arrays. Code 1 with a reader controller writes a
   * converted checkCardMode back into it.
   */
  public final Hashtable params;

  @Override
  public final void run() {
    switch (this.command) {
      case 0:
        // A missing channel posts COMM_LINK_UNINITIALIZED, while a disconnected mode only calls
        // reportNotConnected and posts no error code.
        if (CommandDispatcher.commandChannel == null) {
          CommandDispatcher.callback.postError(DeviceError.COMM_LINK_UNINITIALIZED, "");
          return;
        }
        if (!CommandDispatcher.callback.isConnectedMode()) {
          CommandDispatcher.callback.reportNotConnected();
          return;
        }
        // An audio channel that is not ready gets one reset; if it is still not ready and no
        // reader controller has appeared, the task ends without any error callback.
        if (CommandDispatcher.commandChannel.connectionType == ConnectionType.AUDIO && !CommandDispatcher.commandChannel.ready
            && BBDeviceController.commLink == null) {
          CommandDispatcher.commandChannel.reset();
          if (!CommandDispatcher.commandChannel.ready && BBDeviceController.commLink == null) {
            return;
          }
        }
        // Key-load start exists only on the command channel, so an attached reader controller gets
        // CMD_NOT_SUPPORT.
        if (BBDeviceController.commLink != null) {
          CommandDispatcher.callback.postError(DeviceError.CMD_NOT_SUPPORT, "");
          return;
        }
        // tsk is kept in auxZ and also converted for the frame body; a null conversion result
        // becomes an empty string, so a missing tsk still sends the frame with an empty body.
        CommandDispatcher.auxZ = this.params.get("tsk");
        String str2 = HexUtil.convert(byte[].class, CommandDispatcher.auxZ);
        if (str2 == null) {
          str2 = "";
        }
        // These three values are only stored on CommandDispatcher; none of them goes into this
        // frame.
        CommandDispatcher.auxA = this.params.get("tkek");
        CommandDispatcher.auxB = this.params.get("tcmack");
        CommandDispatcher.auxC = this.params.get("keyBundle");
        // modelType is zeroed and lastFrame replaced right before each send in this class, so
        // lastFrame holds the frame this task sent.
        CommandDispatcher.modelType = 0;
        CommandDispatcher.lastFrame = new DataFrame(ApduConstants.INIT_KEY_LOAD, (byte) 0, (byte) 0,
                HexUtil.hexToBytes(str2));
        CommandDispatcher.commandChannel.send(CommandDispatcher.lastFrame);
        return;
      case 1:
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
        if (BBDeviceController.commLink != null) {
          try {
            // A value that is not a CheckCardMode, or a null table, throws here and ends in
            // INPUT_INVALID through the catch below.
            CheckCardMode checkCardMode = (CheckCardMode) this.params.get("checkCardMode");
            if (checkCardMode != null) {
              EntryMode entryMode;
              // Each CheckCardMode maps to the EntryMode of the same name; any constant not listed
              // becomes null, and that null is still written back.
              switch (checkCardMode) {
                case INSERT:
                  entryMode = EntryMode.INSERT;
                  break;
                case SWIPE:
                  entryMode = EntryMode.SWIPE;
                  break;
                case SWIPE_OR_INSERT:
                  entryMode = EntryMode.SWIPE_OR_INSERT;
                  break;
                case TAP:
                  entryMode = EntryMode.TAP;
                  break;
                case SWIPE_OR_TAP:
                  entryMode = EntryMode.SWIPE_OR_TAP;
                  break;
                case INSERT_OR_TAP:
                  entryMode = EntryMode.INSERT_OR_TAP;
                  break;
                case SWIPE_OR_INSERT_OR_TAP:
                  entryMode = EntryMode.SWIPE_OR_INSERT_OR_TAP;
                  break;
                case MANUAL_PAN_ENTRY:
                  entryMode = EntryMode.MANUAL_PAN_ENTRY;
                  break;
                case QR_CODE:
                  entryMode = EntryMode.QR_CODE;
                  break;
                default:
                  entryMode = null;
                  break;
              }
              // Overwrites the caller's own entry, so after this run checkCardMode holds an
              // EntryMode, not a CheckCardMode.
              this.params.put("checkCardMode", entryMode);
            }
            // Other keys pass through unchanged; an exception from startCheckCard is also reported
            // as INPUT_INVALID.
            BBDeviceController.commLink.startCheckCard(this.params);
            return;
          } catch (Exception e) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          }
        }
        // The body begins with a DF39 element built from the DeviceSession.tagTable entry for the
        // current connection type.
        String tlv = StringUtil.orDefault("",
                HexUtil.tlvOf(DeviceSession.tagTable.get(CommandDispatcher.commandChannel.connectionType), "DF39"));
        // A null table sends only the DF39 element. Otherwise each present key adds one element in
        // this fixed order, whatever the table holds: checkCardMode DF0E, checkCardTimeout DF60,
        // orderID DF21, randomNumber CA, encPinKey DF8254, encDataKey DF8255, encMacKey DF8256,
        // amount 9F02, data DF8314, qrCodeData DF851F.
        if (this.params != null) {
          try {
            Object value = this.params.get("checkCardMode");
            if (value != null) {
              String entry = HexUtil.tlvOf(value, "DF0E");
              // A null element means the value could not be encoded; the whole command is dropped
              // before anything is sent, rather than sent without that element.
              if (entry == null) {
                CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
                return;
              } else {
                tlv = tlv + entry;
              }
            }
            Object timeoutObj = this.params.get("checkCardTimeout");
            if (timeoutObj != null) {
              String segment = HexUtil.tlvOf(timeoutObj, "DF60");
              if (segment == null) {
                CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
                return;
              } else {
                tlv = tlv + segment;
              }
            }
            Object orderIdObj = this.params.get("orderID");
            if (orderIdObj != null) {
              String segment = HexUtil.tlvOf(orderIdObj, "DF21");
              if (segment == null) {
                CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
                return;
              } else {
                tlv = tlv + segment;
              }
            }
            Object randomObj = this.params.get("randomNumber");
            if (randomObj != null) {
              String segment = HexUtil.tlvOf(randomObj, "CA");
              if (segment == null) {
                CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
                return;
              } else {
                tlv = tlv + segment;
              }
            }
            Object pinKeyObj = this.params.get("encPinKey");
            if (pinKeyObj != null) {
              String segment = HexUtil.tlvOf(pinKeyObj, "DF8254");
              if (segment == null) {
                CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
                return;
              } else {
                tlv = tlv + segment;
              }
            }
            Object dataKeyObj = this.params.get("encDataKey");
            if (dataKeyObj != null) {
              String segment = HexUtil.tlvOf(dataKeyObj, "DF8255");
              if (segment == null) {
                CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
                return;
              } else {
                tlv = tlv + segment;
              }
            }
            Object macKeyObj = this.params.get("encMacKey");
            if (macKeyObj != null) {
              String segment = HexUtil.tlvOf(macKeyObj, "DF8256");
              if (segment == null) {
                CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
                return;
              } else {
                tlv = tlv + segment;
              }
            }
            // For a table holding only amount, the body is the DF39 element followed by a single
            // 9F02 element.
            Object amountObj = this.params.get("amount");
            if (amountObj != null) {
              String segment = HexUtil.tlvOf(amountObj, "9F02");
              if (segment == null) {
                CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
                return;
              } else {
                tlv = tlv + segment;
              }
            }
            Object dataObj = this.params.get("data");
            if (dataObj != null) {
              String segment = HexUtil.tlvOf(dataObj, "DF8314");
              if (segment == null) {
                CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
                return;
              } else {
                tlv = tlv + segment;
              }
            }
            Object qrDataObj = this.params.get("qrCodeData");
            if (qrDataObj != null) {
              String segment = HexUtil.tlvOf(qrDataObj, "DF851F");
              if (segment == null) {
                CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
                return;
              } else {
                tlv = tlv + segment;
              }
            }
          } catch (Exception e3) {
            // Exceptions thrown while reading or encoding any value are folded into the same
            // INPUT_INVALID error.
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          }
        }
        // The card-waiting flag is cleared before the check-card frame goes out.
        CommandDispatcher.isCardWaiting = false;
        CommandDispatcher.modelType = 0;
        CommandDispatcher.lastFrame = new DataFrame(ApduConstants.CHECK_CARD, (byte) 0, (byte) 0,
                HexUtil.hexToBytes(tlv));
        CommandDispatcher.commandChannel.send(CommandDispatcher.lastFrame);
        return;
      case 2:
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
        // With a reader controller, the entries are validated and copied into DefaultKeys static
        // fields, then session.startReading is called.
        ReaderController reader = BBDeviceController.commLink;
        if (reader != null) {
          Objects.toString(this.params);
          DefaultKeys session = reader.session;
          // A session state of 1 refuses the request with COMM_LINK_UNINITIALIZED before the table
          // is examined.
          if (session.state == 1) {
            session.reportError(ErrorCode.COMM_LINK_UNINITIALIZED, "");
            return;
          }
          // pendingTags is set before the empty check, so it holds this table even when the checks
          // below reject it.
          DefaultKeys.pendingTags = this.params;
          if (this.params == null || this.params.size() == 0) {
            session.reportError(ErrorCode.INPUT_INVALID, "");
            return;
          }
          ArrayList<String> entries = new ArrayList<>();
          // Sorting makes entries, tags and values share ascending key order; the keys are later
          // cast to Integer when copied into tags.
          Object[] keys = this.params.keySet().toArray();
          Arrays.sort(keys);
          for (int i = 0; i < keys.length; i++) {
            // Each value must hold at least three fields: a 2-character type, a 14-character id
            // and a payload.
            String[] fields = (String[]) this.params.get(keys[i]);
            if (fields == null || fields.length < 3) {
              session.reportError(ErrorCode.INPUT_INVALID, "");
              return;
            }
            // only entries of type "15" may carry data beyond the first three fields
            if (!fields[0].equalsIgnoreCase("15") && fields.length != 3) {
              session.reportError(ErrorCode.INPUT_INVALID, "");
              return;
            }
            // Every field, extras included, must be non-null and non-empty.
            for (int j = 0; j < fields.length; j++) {
              String field = fields[j];
              if (field == null || field.length() == 0) {
                session.reportError(ErrorCode.INPUT_INVALID, "");
                return;
              }
            }
            if (fields[0].length() != 2) {
              session.reportError(ErrorCode.INPUT_INVALID, "");
              return;
            }
            if (fields[1].length() != 14) {
              session.reportError(ErrorCode.INPUT_INVALID, "");
              return;
            }
            // On this path the payload is only checked for even length, not for hex digits.
            if (fields[2].length() % 2 != 0) {
              session.reportError(ErrorCode.INPUT_INVALID, "");
              return;
            }
            // Extra fields of a type 15 entry become tagNames, each of even length. The array is
            // replaced for every type 15 entry, so only the last one in key order remains.
            // Example: {"15","ABCDEF01234567","00","9F02","5F2A"} passes and sets tagNames to
            // [9F02, 5F2A].
            if (fields[0].equalsIgnoreCase("15")) {
              DefaultKeys.tagNames = new String[fields.length - 3];
              for (int j = 0; j < DefaultKeys.tagNames.length; j++) {
                int fieldIndex = j + 3;
                if (fields[fieldIndex].length() % 2 != 0) {
                  session.reportError(ErrorCode.INPUT_INVALID, "");
                  return;
                }
                DefaultKeys.tagNames[j] = fields[fieldIndex];
              }
            }
            // The stored entry joins the three fields, so 15, ABCDEF01234567 and 00 give
            // 15ABCDEF0123456700.
            entries.add(fields[0] + fields[1] + fields[2]);
          }
          // Both cursors restart at 0. Every key either added one entry or ended the run, so
          // keys.length equals entries.size() and tags[i] matches tagValues[i].
          DefaultKeys.tagIndex = 0;
          DefaultKeys.tagNameIndex = 0;
          DefaultKeys.tags = new int[entries.size()];
          for (int i = 0; i < keys.length; i++) {
            DefaultKeys.tags[i] = (Integer) keys[i];
          }
          DefaultKeys.tagValues = new String[entries.size()];
          for (int i = 0; i < entries.size(); i++) {
            DefaultKeys.tagValues[i] = entries.get(i);
          }
          // A fresh results table is made before reading starts.
          DefaultKeys.results = new Hashtable<>();
          session.startReading();
          return;
        }
        // Without a reader controller the same rules apply, except that the payload and any extras
        // must pass HexUtil.isHex instead of the even-length test, and errors go to the callback.
        if (this.params == null || this.params.size() == 0) {
          CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
          return;
        }
        ArrayList<String> types = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> payloads = new ArrayList<>();
        Object[] keys = this.params.keySet().toArray();
        Arrays.sort(keys);
        for (int i = 0; i < keys.length; i++) {
          String[] fields = (String[]) this.params.get(keys[i]);
          if (fields == null || fields.length < 3) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          }
          if (!fields[0].equalsIgnoreCase("15") && fields.length != 3) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          }
          for (int j = 0; j < fields.length; j++) {
            String field = fields[j];
            if (field == null || field.length() == 0) {
              CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
              return;
            }
          }
          if (fields[0].length() != 2) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          }
          if (fields[1].length() != 14) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          }
          if (!HexUtil.isHex(fields[2])) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          }
          // Type, id and payload go into three parallel lists indexed by sorted key position.
          types.add(fields[0]);
          ids.add(fields[1]);
          payloads.add(fields[2]);
          if (fields[0].equalsIgnoreCase("15")) {
            // batchExtraData, like tagNames above, is replaced for every type 15 entry.
            CommandDispatcher.batchExtraData = new String[fields.length - 3];
            for (int j = 0; j < CommandDispatcher.batchExtraData.length; j++) {
              int fieldIndex = j + 3;
              if (!HexUtil.isHex(fields[fieldIndex])) {
                CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
                return;
              }
              CommandDispatcher.batchExtraData[j] = fields[fieldIndex];
            }
          }
        }
        // The batch cursor and offset restart at 0, and batchKeys lines up with the other batch
        // arrays by sorted position.
        CommandDispatcher.batchIndex = 0;
        CommandDispatcher.batchOffset = 0;
        CommandDispatcher.batchKeys = new int[payloads.size()];
        for (int i = 0; i < keys.length; i++) {
          CommandDispatcher.batchKeys[i] = (Integer) keys[i];
        }
        CommandDispatcher.batchTypes = new String[types.size()];
        for (int i = 0; i < types.size(); i++) {
          CommandDispatcher.batchTypes[i] = types.get(i);
        }
        CommandDispatcher.batchIds = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
          CommandDispatcher.batchIds[i] = ids.get(i);
        }
        CommandDispatcher.batchPayloads = new String[payloads.size()];
        for (int i = 0; i < payloads.size(); i++) {
          CommandDispatcher.batchPayloads[i] = payloads.get(i);
        }
        // Results start empty, and the first item is sent before batchInProgress is set to true.
        CommandDispatcher.batchResults = new Hashtable<>();
        CommandDispatcher.sendNextBatchItem();
        CommandDispatcher.batchInProgress = true;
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
        // A reader controller takes only the data value, cast to String, through loadHexData. A
        // table without data, or a failed cast or load, gives INPUT_INVALID, and all other keys
        // are ignored.
        if (BBDeviceController.commLink != null) {
          if (this.params.containsKey("data")) {
            try {
              BBDeviceController.commLink.loadHexData((String) this.params.get("data"));
              return;
            } catch (Exception e4) {
              CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
              return;
            }
          }
          CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
          return;
        }
        // After the DF39 element come, in order: data DF1E, randomNumber CA, the DF5B encryption
        // spec, the DF5C working key, keyUsage DF5A and initialVector DF1D. Any element that
        // cannot be built aborts with INPUT_INVALID.
        String data = "" + HexUtil.tlvOf(DeviceSession.tagTable.get(CommandDispatcher.commandChannel.connectionType), "DF39");
        Object dataObjLoad = this.params.get("data");
        if (dataObjLoad != null) {
          String segment = HexUtil.tlvOf(dataObjLoad, "DF1E");
          if (segment == null) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          } else {
            data = StringUtil.concat(data, segment);
          }
        }
        Object randomObjLoad = this.params.get("randomNumber");
        if (randomObjLoad != null) {
          String segment = HexUtil.tlvOf(randomObjLoad, "CA");
          if (segment == null) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          } else {
            data = StringUtil.concat(data, segment);
          }
        }
        Object methodObj = this.params.get("encryptionMethod");
        Object keySourceObj = this.params.get("encryptionKeySource");
        Object paddingObj = this.params.get("encryptionPaddingMethod");
        Object macObj = this.params.get("macLength");
        // Giving any of the four encryption values requires all four, with the method a
        // CipherMode, the key source a WorkingKeySource and the padding a PaddingScheme; otherwise
        // combined stays null and the command is refused.
        if (methodObj != null || keySourceObj != null || paddingObj != null || macObj != null) {
          String combined = null;
          if (methodObj != null && keySourceObj != null && paddingObj != null && macObj != null
                  && methodObj instanceof CipherMode) {
            String keyCode;
            // The DF5B value is four one-byte codes: method, key source, padding and MAC length.
            // Example: AES_CBC, BOTH, PKCS7 and macLength 8 give 04030208, sent as DF5B, then the
            // length 4 from lengthToHex, then the value.
            switch ((CipherMode) methodObj) {
              case AES_CBC:
                keyCode = "04";
                break;
              case AES_ECB:
                keyCode = "03";
                break;
              case MAC_ANSI_X9_19:
                keyCode = "06";
                break;
              case MAC_ANSI_X9_9:
                keyCode = "05";
                break;
              case MAC_METHOD_1:
                keyCode = "07";
                break;
              case MAC_METHOD_2:
                keyCode = "08";
                break;
              case TDES_CBC:
                keyCode = "02";
                break;
              case TDES_ECB:
                keyCode = "01";
                break;
              // An unmatched method adds no code byte; the key source and padding switches below
              // behave the same way.
              default:
                keyCode = "";
                break;
            }
            if (keySourceObj instanceof WorkingKeySource) {
              switch ((WorkingKeySource) keySourceObj) {
                case BOTH:
                  keyCode = keyCode + "03";
                  break;
                case BY_DEVICE_16_BYTES_RANDOM_NUMBER:
                  keyCode = keyCode + "01";
                  break;
                case BY_DEVICE_8_BYTES_RANDOM_NUMBER:
                  keyCode = keyCode + "02";
                  break;
                case BY_SERVER_16_BYTES_WORKING_KEY:
                  keyCode = keyCode + "04";
                  break;
                case BY_SERVER_8_BYTES_WORKING_KEY:
                  keyCode = keyCode + "05";
                  break;
                case STORED_IN_DEVICE_16_BYTES_KEY:
                  keyCode = keyCode + "06";
                  break;
                default:
                  break;
              }
              if (paddingObj instanceof PaddingScheme) {
                switch ((PaddingScheme) paddingObj) {
                  case PKCS7:
                    keyCode = StringUtil.concat(keyCode, "02");
                    break;
                  case ZERO_PADDING:
                    keyCode = StringUtil.concat(keyCode, "01");
                    break;
                  default:
                    break;
                }
                // An Integer length is cast to byte, so it wraps: 300 becomes 44 and is written as
                // 2C.
                if (macObj instanceof Integer) {
                  int macLength = (Integer) macObj;
                  StringBuilder sb = app.util.StringUtil.builderOf(keyCode);
                  byte macByte = (byte) macLength;
                  sb.append(HexUtil.toHexByte(macByte));
                  String sbVal = sb.toString();
                  keyCode = sbVal;
                } else if (macObj instanceof String) {
                  try {
                    keyCode = keyCode + HexUtil.toHexByte((byte) Integer.parseInt((String) macObj));
                  } catch (Exception e10) {
                    keyCode = null;
                  }
                }
                if (keyCode != null) {
                  combined = "DF5B" + HexUtil.lengthToHex(keyCode.length() / 2) + keyCode;
                }
              }
            }
          }
          if (combined == null) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          } else {
            data = StringUtil.concat(data, combined);
          }
        }
        Object workingKey = this.params.get("encWorkingKey");
        Object kcvBytes = this.params.get("kcvOfWorkingKey");
        // The DF5C value is the working key followed by its check value, when one is given, so a
        // 16-byte key with a 3-byte check value yields a 19-byte value. A null from either
        // conversion refuses the command.
        if (workingKey != null) {
          String workingKeyHex = HexUtil.convert(byte[].class, workingKey);
          String workingKeyTlv = null;
          if (workingKeyHex != null) {
            if (kcvBytes != null) {
              String kcvHex = HexUtil.convert(byte[].class, kcvBytes);
              if (kcvHex == null) {
                workingKeyHex = null;
              } else {
                workingKeyHex = workingKeyHex + kcvHex;
              }
            }
            if (workingKeyHex != null) {
              workingKeyTlv = "DF5C" + HexUtil.lengthToHex(workingKeyHex.length() / 2) + workingKeyHex;
            }
          }
          if (workingKeyTlv == null) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          } else {
            data = StringUtil.concat(data, workingKeyTlv);
          }
        }
        Object usageObj = this.params.get("keyUsage");
        if (usageObj != null) {
          String segment = HexUtil.tlvOf(usageObj, "DF5A");
          if (segment == null) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          } else {
            data = StringUtil.concat(data, segment);
          }
        }
        Object ivObj = this.params.get("initialVector");
        if (ivObj != null) {
          String segment = HexUtil.tlvOf(ivObj, "DF1D");
          if (segment == null) {
            CommandDispatcher.callback.postError(DeviceError.INPUT_INVALID, "");
            return;
          } else {
            data = StringUtil.concat(data, segment);
          }
        }
        // The assembled body goes out as a LOAD_WORKING_KEY frame.
        CommandDispatcher.modelType = 0;
        CommandDispatcher.lastFrame = new DataFrame(ApduConstants.LOAD_WORKING_KEY, (byte) 0, (byte) 0,
                HexUtil.hexToBytes(data));
        CommandDispatcher.commandChannel.send(CommandDispatcher.lastFrame);
        return;
    }
  }

  /**
   * The table is kept by reference, so code 1's write-back is visible to the caller.
   */
  public CommandTask2(CommandDispatcher terminal, Hashtable params, int task) {
    this.command = task;
    this.terminal = terminal;
    this.params = params;
  }
}
