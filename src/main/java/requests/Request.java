package requests;

import android.util.Log;

/** An HTTP request as the client logs it: lines go to logcat under logTag, when one is set. */
public class Request {
    public String logTag;

    public void log(String message) {
        if (logTag != null) {
            Log.v(logTag, message);
        }
    }
}
