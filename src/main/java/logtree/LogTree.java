package logtree;

import android.util.Log;

import java.util.Arrays;

/**
 * A log tree writing to the platform log. A tag set on explicitTag is used for the next line only.
 */
public class LogTree {
    public final ThreadLocal<String> explicitTag = new ThreadLocal<>();

    public String nextTag() {
        String tag = explicitTag.get();
        if (tag == null) {
            return "AppLog";
        }
        explicitTag.remove();
        return tag;
    }

    public static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public void log(String message, Object... args) {
        Log.i(nextTag(), format(message, args));
    }

    public void log(Object[] args) {
        Log.i(nextTag(), Arrays.deepToString(args));
    }

    public void d(String message, Object... args) {
        Log.d(nextTag(), format(message, args));
    }

    public void error(Throwable t, String message, Object... args) {
        Log.e(nextTag(), format(message, args), t);
    }

    public void dump(Object... args) {
        Log.d(nextTag(), Arrays.deepToString(args));
    }
}
