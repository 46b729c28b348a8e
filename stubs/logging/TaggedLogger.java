/*
 * Stands in for Google Play core's internal logger (as the app's shrunk code names it): formats a
 * message with its arguments and writes it under the logger's tag.
 */
package logging;

import android.util.Log;

import java.util.Locale;

public final class TaggedLogger {

    private final String tag;

    public TaggedLogger(String tag) {
        this.tag = tag;
    }

    public void log(String format, Object... args) {
        Log.i("PlayCore", tag + " : " + String.format(Locale.US, format, args));
    }
}
