package tlv;

import java.util.ArrayList;
import java.util.List;

import app.audio.TlvEntry;
import app.switchmap.HexUtil;

/**
 * BER-TLV reading of the reader's hex replies: each entry has its tag as name and its value as
 * hex; a constructed tag (bit 0x20 of its first byte) also holds its children in items.
 */
public final class TlvParser {
    private TlvParser() {
    }

    /** The top-level entries of the hex text, in order; a truncated last entry is dropped. */
    public static ArrayList parse(String hex) {
        byte[] data = HexUtil.hexToBytes(hex);
        return parse(data, 0, data.length);
    }

    private static ArrayList parse(byte[] data, int start, int end) {
        ArrayList list = new ArrayList();
        int i = start;
        while (i < end) {
            int tagStart = i;
            // Zero padding between entries
            if (data[i] == 0x00) {
                i++;
                continue;
            }
            boolean constructed = (data[i] & 0x20) != 0;
            if ((data[i] & 0x1f) == 0x1f) {
                i++;
                while (i < end && (data[i] & 0x80) != 0) {
                    i++;
                }
            }
            i++;
            int tagEnd = i;
            if (i >= end) {
                break;
            }
            int length = data[i] & 0xff;
            i++;
            if (length >= 0x80) {
                int count = length & 0x7f;
                if (count > 3 || i + count > end) {
                    break;
                }
                length = 0;
                for (int k = 0; k < count; k++) {
                    length = (length << 8) | (data[i++] & 0xff);
                }
            }
            if (length > end - i) {
                break;
            }
            TlvEntry entry = new TlvEntry();
            byte[] tag = new byte[tagEnd - tagStart];
            System.arraycopy(data, tagStart, tag, 0, tag.length);
            entry.name = HexUtil.bytesToHex(tag);
            byte[] value = new byte[length];
            System.arraycopy(data, i, value, 0, length);
            entry.value = HexUtil.bytesToHex(value);
            entry.items = constructed ? parse(data, i, i + length) : new ArrayList();
            list.add(entry);
            i += length;
        }
        return list;
    }

    /**
     * The first entry with that tag, searching constructed entries' children too. When there is
     * none, an entry with the tag and a null value.
     */
    public static TlvEntry findTag(String tag, List list) {
        TlvEntry found = search(tag, list);
        if (found == null) {
            found = new TlvEntry();
            found.name = tag;
            found.items = new ArrayList();
        }
        return found;
    }

    private static TlvEntry search(String tag, List list) {
        for (int i = 0; i < list.size(); i++) {
            TlvEntry entry = (TlvEntry) list.get(i);
            if (entry.name.equalsIgnoreCase(tag)) {
                return entry;
            }
            if (entry.items != null) {
                TlvEntry inner = search(tag, entry.items);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
