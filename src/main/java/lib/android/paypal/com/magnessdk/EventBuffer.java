/*
 * EventBuffer has a static instance slot that its constructor leaves unset, and each construction
 * builds JSON containers and a java.util.Timer.
 */
package lib.android.paypal.com.magnessdk;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EventBuffer extends checksum.Checksum {
    public static EventBuffer instance;

    public EventBuffer() {
        new JSONObject();
        new JSONArray();
        new JSONArray();
        new Timer();
    }
}
