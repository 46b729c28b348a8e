/*
 * Static logging facade that forwards info, error and dump calls to one shared LogTree, and can
 * set a per-thread tag on every LogTree held in the replaceable loggers array.
 */
package app.log;

import java.util.ArrayList;

import logtree.LogTree;

public abstract class AppLog {
    public static volatile LogTree[] loggers = new LogTree[0];

    static {
        // Allocated but never stored
        new ArrayList<>();
    }

    public static final LogTree logger = new LogTree();

    public static LogTree setTag(String tag) {
        // Reads the volatile array once so the loop walks one snapshot even if loggers is swapped
        // meanwhile; each tag goes into a ThreadLocal, so it affects only the calling thread.
        LogTree[] forest = loggers;
        for (LogTree l : forest) {
            ((ThreadLocal) l.explicitTag).set(tag);
        }
        return logger;
    }
    public static void logInfo(String message, Object... args) {
        logger.log(message, args);
    }

    public static void logError(Throwable t, String message, Object... args) {
        logger.error(t, message, args);
    }

    public static void dump(Object... args) {
        logger.dump(args);
    }
}
