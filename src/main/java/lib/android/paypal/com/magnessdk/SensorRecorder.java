/*
 * Records readings from the device's default sensor of one type: x, y, z and a timestamp, for
 * sensor types 1 (accelerometer), 4 (gyroscope) or 2 (magnetic field). reset must run first,
 * because it creates the summary and sample containers that run, onSensorChanged and
 * finishRecording all use. run registers the listener on the handler's thread and merges the
 * sensor's description into the summary. finishRecording stops listening, attaches the samples
 * under "p" and returns the summary.
 */
package lib.android.paypal.com.magnessdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import java.util.Iterator;

import lib.android.paypal.com.magnessdk.log.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SensorRecorder extends recorder.AbstractRecorder implements SensorEventListener {
    /**
     * Receives the finished summary in finishRecording and is replaced by a new array on each
     * reset.
     */
    public JSONArray accelerations;
    public JSONArray samples;
    public final Sensor sensor;
    public final int sensorType;
    public final Handler handler;
    public final SensorManager sensorManager;
    /**
     * Starting at 0 makes the first event's time gap huge, so that first event is always kept.
     */
    public long lastSampleTime = 0;
    public JSONObject summary;

    @Override
    public final void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long eventTime = System.currentTimeMillis();

        long timeDiff = eventTime - this.lastSampleTime;
        // Keeps a sample only when at least 26 ms have passed since the last kept one and fewer
        // than 150 are stored. For example, events at 1000 and 1020 ms keep only the first, while
        // one at 1026 ms would be kept.
        if (timeDiff <= 25 || this.samples.length() >= 150) return;

        JSONArray jSONArray = new JSONArray();
        // Only the first three values are stored, as strings of the float widened to double, so
        // float rounding digits show up in the text.
        jSONArray.put(String.valueOf((double) event.values[0]));
        jSONArray.put(String.valueOf((double) event.values[1]));
        jSONArray.put(String.valueOf((double) event.values[2]));
        // The timestamp is wall-clock milliseconds from System.currentTimeMillis, not the event's
        // own timestamp.
        jSONArray.put(eventTime);

        this.samples.put(jSONArray);
        this.lastSampleTime = eventTime;
    }

    @Override
    public final void run() {
        // With no handler, or no such sensor on the device, nothing is registered and samples
        // stays empty.
        if (this.handler == null) return;
        SensorManager sensorManager = this.sensorManager;
        Sensor sensor = this.sensor;
        if (sensor == null) return;
        try {
            // 50000 is the requested sampling period in microseconds (50 ms), and callbacks arrive
            // on the handler's thread.
            sensorManager.registerListener(this, sensor, 50000, this.handler);
            JSONObject sensorInfo = PollThread.readSensorInfo(sensor);
            JSONObject jSONObject = this.summary;

            Iterator it = sensorInfo.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Keys already in the summary win, so only missing ones are copied from the sensor
                // description.
                if (!jSONObject.has(key)) {
                    try {
                        jSONObject.put(key, sensorInfo.opt(key));
                    } catch (JSONException e) {
                        Logger.log(PollThread.class, e);
                    }
                }
            }
            this.summary = jSONObject;

            JSONObject summary = this.summary;
            try {
                // Sensor types other than 1, 4 and 2 get no "t" tag.
                if (this.sensorType == 1) {
                    summary.put("t", "ac");
                }
                if (this.sensorType == 4) {
                    summary.put("t", "gy");
                }
                if (this.sensorType == 2) {
                    summary.put("t", "mg");
                }
            } catch (JSONException e2) {
                Logger.log(SensorRecorder.class, e2);
            }
       } catch (JSONException e3) {
            Logger.log(SensorRecorder.class, e3);
        }
    }

    public final JSONObject finishRecording() {
        // Without a sensor there was no registration, so an empty object is returned and
        // accelerations is left untouched.
        if (this.sensor == null) return new JSONObject();

        this.sensorManager.unregisterListener(this);

        try {
            // The live samples array is attached, not a copy, and calling this again appends the
            // same summary to accelerations a second time.
            this.summary.put("p", this.samples);
            this.accelerations.put(this.summary);
        } catch (JSONException e) {
            Logger.log(SensorRecorder.class, e);
        }

        return this.summary;
    }

    public SensorRecorder(Context context, Handler handler, int sensorType) {
        this.handler = handler;
        // "sensor" is the value of Context.SENSOR_SERVICE, and getDefaultSensor returns null when
        // the device lacks that sensor type.
        SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
        this.sensorManager = sensorManager;
        this.sensorType = sensorType;

        Sensor defaultSensor = sensorManager.getDefaultSensor(sensorType);
        this.sensor = defaultSensor;
    }

    /**
     * Replaces all three containers before calling the inherited start, so a new recording never
     * mixes with earlier samples.
     */
    public final void reset() {
        this.summary = new JSONObject();
        this.samples = new JSONArray();
        this.accelerations = new JSONArray();
        start();
    }
}
