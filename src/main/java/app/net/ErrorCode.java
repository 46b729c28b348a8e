package app.net;

import java.util.Hashtable;
import java.util.List;

/**
 * Map from a key to the list of its values.
 */
public class ErrorCode extends Hashtable<String, List<String>> {

    public List newValueList() {
        return new java.util.ArrayList<String>();
    }

    /** The first value of the key, or null when it has none. */
    public String getValue(String key) {
        List<String> values = get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }
}
