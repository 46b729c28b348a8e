package helpers;

import com.microsoft.appcenter.crashes.utils.ErrorLogHelper;

import java.io.File;

/**
 * The App Center crash folders, from the library's ErrorLogHelper.
 */
public final class TlvParser {
    private TlvParser() {
    }

    /** The folder that holds stored error logs. */
    public static File getErrorStorageDirectory() {
        return ErrorLogHelper.getErrorStorageDirectory();
    }

    /** The folder for new native minidumps. */
    public static File getMinidumpDirectory() {
        return ErrorLogHelper.getNewMinidumpDirectory();
    }
}
