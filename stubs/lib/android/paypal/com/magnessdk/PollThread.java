package lib.android.paypal.com.magnessdk;

import android.hardware.Sensor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the Magnes SDK's sensor poll helper (lib.android.paypal.com.magnessdk.PollThread),
 * which the served paypal-data-collector 4.40.1 does not ship: describes a sensor for a recording.
 */
public final class PollThread {
    private PollThread() {
    }

    public static JSONObject readSensorInfo(Sensor sensor) throws JSONException {
        JSONObject info = new JSONObject();
        info.put("n", sensor.getName());
        info.put("v", sensor.getVendor());
        info.put("r", (double) sensor.getResolution());
        info.put("mr", (double) sensor.getMaximumRange());
        return info;
    }
}
