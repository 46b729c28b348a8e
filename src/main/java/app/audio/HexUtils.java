/*
 * Converts between byte arrays and hexadecimal text. It also turns reader-side values into the
 * types that DeviceListener methods take: TLV statuses into TagWriteResult, terminal settings and
 * CAPK requests into CapkData, and loosely typed table values into strings. Every member is
 * static. The only shared state is codeCategories, a lookup table that is filled once when the
 * class loads and that none of these methods change. sortedCopy relies on toTagStatus, and isHex
 * validates its input by running fromHex.
 */
package app.audio;

import java.util.Arrays;
import java.util.Hashtable;

import app.switchmap.TerminalSettings;
import app.switchmap.TlvStatus;
import app.util.StringUtil;
import controller.CapkRequest;

public abstract class HexUtils {


    /**
     * Returns two lowercase hex digits per input byte, in order. An empty array gives the empty
     * string, and a null array fails with NullPointerException.
     */
    public static String toHex(byte[] raw) {
        String hex = "";

        for(int i = 0; i < raw.length; ++i) {
            // Masking with 255 turns the signed byte into 0..255, and adding 256 forces three hex
            // digits. substring(1) then drops the leading 1, so small values keep their leading
            // zero. Byte 10 gives 266, then "10a", then "0a"; byte -1 gives 255, then 511, then
            // "1ff", then "ff".
            hex = StringUtil.builderOf(hex).append(Integer.toString(256 + (255 & raw[i]), 16).substring(1)).toString();
        }

        return hex;
    }

    /**
     * Decodes two characters per byte and accepts upper- and lowercase digits, so "0aFF" gives
     * {10, -1}. A non-hex character throws IllegalArgumentException. An odd length fails with
     * StringIndexOutOfBoundsException when the last character has no partner.
     */
    public static byte[] fromHex(String hex) {
        int len = hex.length();

        byte[] result = new byte[len / 2];

        for(int i = 0; i < len; i += 2) {

            // Both digits are checked before they are combined, because Character.digit returns -1
            // for a bad character and shifting that value would give a wrong byte with no error.
            if (Character.digit(hex.charAt(i), 16) != -1 && Character.digit(hex.charAt(i + 1), 16) != -1) {
                result[i / 2] = (byte)((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
            } else {
                throw new IllegalArgumentException();
            }
        }

        return result;
    }

    /**
     * Returns true only for a non-null, non-empty, even-length string that fromHex can fully
     * decode. The length check runs first, so odd-length input never reaches fromHex's
     * out-of-range read.
     */
    public static boolean isHex(String input) {

        if (input != null && input.length() != 0 && input.length() % 2 == 0) {
            try {
                fromHex(input);
            } catch (Exception e) {
                return false;
            }

            return true;
        } else {
            return false;
        }

    }

    /**
     * Maps a TlvStatus to its TagWriteResult through a switch map indexed by the status ordinal.
     * Null input returns null, and a map slot outside 1 to 9 also leaves the result null.
     */
    public static TagWriteResult toTagStatus(TlvStatus status) {
        TagWriteResult result = null;
        if (status == null) {
            return null;
        }

        switch(EnumSwitchMaps2.tlvStatusSwitchMap[status.ordinal()]) {
            case 1:
                result = TagWriteResult.SUCCESS;
                break;
            case 2:
                result = TagWriteResult.TAG_NOT_FOUND;
                break;
            case 3:
                result = TagWriteResult.LENGTH_INCORRECT;
                break;
            case 4:
                result = TagWriteResult.TLV_INCORRECT;
                break;
            case 5:
                result = TagWriteResult.BOOTLOADER_NOT_SUPPORT;
                break;
            case 6:
                result = TagWriteResult.TAG_NOT_ALLOWED_TO_ACCESS;
                break;
            case 7:
                result = TagWriteResult.USER_DEFINED_DATA_NOT_ENALBLED;
                break;
            case 8:
                result = TagWriteResult.TAG_NOT_WRITTEN_CORRECTLY;
                break;
            case 9:
                result = TagWriteResult.INVALID_VALUE;
        }


        return result;
    }

    /**
     * Maps four-character code strings to a category number. Every key gets 0, 2 or 3 and none
     * gets 1; an unlisted code gives null from get. As a Hashtable, it rejects null keys and null
     * values with NullPointerException.
     */
    public static final Hashtable<String, Integer> codeCategories = new Hashtable<>();

    static {
        codeCategories.put("0108", 0);
        codeCategories.put("0152", 0);
        codeCategories.put("0174", 0);
        codeCategories.put("0218", 0);
        codeCategories.put("0262", 0);
        codeCategories.put("0324", 0);
        codeCategories.put("0352", 0);
        codeCategories.put("0392", 0);
        codeCategories.put("0410", 0);
        codeCategories.put("0548", 0);
        codeCategories.put("0600", 0);
        codeCategories.put("0646", 0);
        codeCategories.put("0704", 0);
        codeCategories.put("0800", 0);
        codeCategories.put("0940", 0);
        codeCategories.put("0950", 0);
        codeCategories.put("0952", 0);
        codeCategories.put("0953", 0);
        codeCategories.put("0974", 0);
        codeCategories.put("0990", 0);
        codeCategories.put("0008", 2);
        codeCategories.put("0012", 2);
        codeCategories.put("0032", 2);
        codeCategories.put("0036", 2);
        codeCategories.put("0044", 2);
        codeCategories.put("0050", 2);
        codeCategories.put("0051", 2);
        codeCategories.put("0052", 2);
        codeCategories.put("0060", 2);
        codeCategories.put("0064", 2);
        codeCategories.put("0068", 2);
        codeCategories.put("0072", 2);
        codeCategories.put("0084", 2);
        codeCategories.put("0090", 2);
        codeCategories.put("0096", 2);
        codeCategories.put("0104", 2);
        codeCategories.put("0116", 2);
        codeCategories.put("0124", 2);
        codeCategories.put("0132", 2);
        codeCategories.put("0136", 2);
        codeCategories.put("0144", 2);
        codeCategories.put("0156", 2);
        codeCategories.put("0170", 2);
        codeCategories.put("0188", 2);
        codeCategories.put("0191", 2);
        codeCategories.put("0192", 2);
        codeCategories.put("0203", 2);
        codeCategories.put("0208", 2);
        codeCategories.put("0214", 2);
        codeCategories.put("0222", 2);
        codeCategories.put("0230", 2);
        codeCategories.put("0232", 2);
        codeCategories.put("0238", 2);
        codeCategories.put("0242", 2);
        codeCategories.put("0270", 2);
        codeCategories.put("0292", 2);
        codeCategories.put("0320", 2);
        codeCategories.put("0328", 2);
        codeCategories.put("0332", 2);
        codeCategories.put("0340", 2);
        codeCategories.put("0344", 2);
        codeCategories.put("0348", 2);
        codeCategories.put("0356", 2);
        codeCategories.put("0360", 2);
        codeCategories.put("0364", 2);
        codeCategories.put("0376", 2);
        codeCategories.put("0388", 2);
        codeCategories.put("0398", 2);
        codeCategories.put("0404", 2);
        codeCategories.put("0408", 2);
        codeCategories.put("0417", 2);
        codeCategories.put("0418", 2);
        codeCategories.put("0422", 2);
        codeCategories.put("0426", 2);
        codeCategories.put("0428", 2);
        codeCategories.put("0430", 2);
        codeCategories.put("0440", 2);
        codeCategories.put("0446", 2);
        codeCategories.put("0454", 2);
        codeCategories.put("0458", 2);
        codeCategories.put("0462", 2);
        codeCategories.put("0478", 2);
        codeCategories.put("0480", 2);
        codeCategories.put("0484", 2);
        codeCategories.put("0496", 2);
        codeCategories.put("0498", 2);
        codeCategories.put("0504", 2);
        codeCategories.put("0516", 2);
        codeCategories.put("0524", 2);
        codeCategories.put("0532", 2);
        codeCategories.put("0533", 2);
        codeCategories.put("0554", 2);
        codeCategories.put("0558", 2);
        codeCategories.put("0566", 2);
        codeCategories.put("0578", 2);
        codeCategories.put("0586", 2);
        codeCategories.put("0590", 2);
        codeCategories.put("0598", 2);
        codeCategories.put("0604", 2);
        codeCategories.put("0608", 2);
        codeCategories.put("0634", 2);
        codeCategories.put("0643", 2);
        codeCategories.put("0654", 2);
        codeCategories.put("0678", 2);
        codeCategories.put("0682", 2);
        codeCategories.put("0690", 2);
        codeCategories.put("0694", 2);
        codeCategories.put("0702", 2);
        codeCategories.put("0706", 2);
        codeCategories.put("0710", 2);
        codeCategories.put("0728", 2);
        codeCategories.put("0748", 2);
        codeCategories.put("0752", 2);
        codeCategories.put("0756", 2);
        codeCategories.put("0760", 2);
        codeCategories.put("0764", 2);
        codeCategories.put("0776", 2);
        codeCategories.put("0780", 2);
        codeCategories.put("0784", 2);
        codeCategories.put("0807", 2);
        codeCategories.put("0818", 2);
        codeCategories.put("0826", 2);
        codeCategories.put("0834", 2);
        codeCategories.put("0840", 2);
        codeCategories.put("0858", 2);
        codeCategories.put("0860", 2);
        codeCategories.put("0882", 2);
        codeCategories.put("0886", 2);
        codeCategories.put("0901", 2);
        codeCategories.put("0931", 2);
        codeCategories.put("0932", 2);
        codeCategories.put("0934", 2);
        codeCategories.put("0936", 2);
        codeCategories.put("0937", 2);
        codeCategories.put("0938", 2);
        codeCategories.put("0941", 2);
        codeCategories.put("0943", 2);
        codeCategories.put("0944", 2);
        codeCategories.put("0946", 2);
        codeCategories.put("0947", 2);
        codeCategories.put("0948", 2);
        codeCategories.put("0949", 2);
        codeCategories.put("0951", 2);
        codeCategories.put("0967", 2);
        codeCategories.put("0968", 2);
        codeCategories.put("0969", 2);
        codeCategories.put("0970", 2);
        codeCategories.put("0971", 2);
        codeCategories.put("0972", 2);
        codeCategories.put("0973", 2);
        codeCategories.put("0975", 2);
        codeCategories.put("0976", 2);
        codeCategories.put("0977", 2);
        codeCategories.put("0978", 2);
        codeCategories.put("0979", 2);
        codeCategories.put("0980", 2);
        codeCategories.put("0981", 2);
        codeCategories.put("0984", 2);
        codeCategories.put("0985", 2);
        codeCategories.put("0986", 2);
        codeCategories.put("0997", 2);
        codeCategories.put("0998", 2);
        codeCategories.put("0933", 2);
        codeCategories.put("0048", 3);
        codeCategories.put("0368", 3);
        codeCategories.put("0400", 3);
        codeCategories.put("0414", 3);
        codeCategories.put("0434", 3);
        codeCategories.put("0512", 3);
        codeCategories.put("0788", 3);
    }

    /**
     * Copies seven terminal fields into a new CapkData. The CAPK fields that toCapkData fills stay
     * at their defaults, and null settings give null.
     */
    public static CapkData toTerminalData(TerminalSettings settings) {
        if (settings == null) {
            return null;
        } else {
            CapkData data = new CapkData();
            data.terminalType = settings.terminalType;
            data.isSupportExternPin = settings.isSupportExternPin;
            data.isSupportDisplayLanguageMenu = settings.isSupportDisplayLanguageMenu;
            data.isPinRequired = settings.isPinRequired;
            data.isSupportSM = settings.isSupportSM;
            data.emvOption = settings.emvOption;
            data._9F1AValue = settings._9F1AValue;
            return data;
        }
    }

    /**
     * Renders only String, Integer and Long; any other type, including Double, returns null, as
     * does null itself. The checks are independent, but at most one can match, so their order does
     * not matter.
     */
    public static String toSimpleString(Object value) {
        String result = null;
        String text = null;
        if (value == null) {
            return null;
        } else {
            try {
                if (value instanceof String) {
                    text = (String)value;
                }

                if (value instanceof Integer) {
                    text = ((Integer)value).toString();
                }

                if (value instanceof Long) {
                    text = ((Long)value).toString();
                }

                result = text;
            } catch (Exception e) {
                result = text;
            }

            return result;
        }
    }

    /**
     * Works like toSimpleString but also renders Double and Float through their toString, so 2.5f
     * gives "2.5". Other types still return null.
     */
    public static String toStringAny(Object value) {
        String result = null;
        String text = null;
        if (value == null) {
            return null;
        } else {
            try {
                if (value instanceof String) {
                    text = (String)value;
                }

                if (value instanceof Integer) {
                    text = ((Integer)value).toString();
                }

                if (value instanceof Long) {
                    text = ((Long)value).toString();
                }

                if (value instanceof Double) {
                    text = ((Double)value).toString();
                }

                if (value instanceof Float) {
                    text = ((Float)value).toString();
                }

                result = text;
            } catch (Exception e) {
                result = text;
            }

            return result;
        }
    }

    /**
     * Builds a new table with the same keys. String values are copied as they are and TlvStatus
     * values are converted by toTagStatus. Entries with any other value type are dropped, so the
     * result can be smaller than the input. The input is left unchanged.
     */
    public static Hashtable sortedCopy(Hashtable table) {
        Hashtable sorted = new Hashtable();
        Object[] keys = table.keySet().toArray();
        // Arrays.sort needs keys that are mutually comparable, so mixed key types fail with
        // ClassCastException. An empty table gives an empty result.
        Arrays.sort(keys);
        int count = keys.length;

        for(int i = 0; i < count; ++i) {

            Object key = keys[i];
            if (table.get(key) instanceof String) {
                sorted.put(key, table.get(key));
            } else if (table.get(key) instanceof TlvStatus) {
                sorted.put(key, toTagStatus((TlvStatus) table.get(key)));
            }
        }

        return sorted;
    }

    /** The CAPK the USB reader reported, as the audio listener takes it; null gives null. */
    public static CapkData toCapkData(CapkRequest capk) {
        if (capk == null) {
            return null;
        }
        // Copies the seven CAPK fields one to one; the terminal fields that toTerminalData fills
        // stay at their defaults.
        CapkData data = new CapkData();
        data.location = capk.location;
        data.rid = capk.rid;
        data.index = capk.index;
        data.modulus = capk.modulus;
        data.exponent = capk.exponent;
        data.checksum = capk.checksum;
        data.size = capk.size;
        return data;
    }
}
