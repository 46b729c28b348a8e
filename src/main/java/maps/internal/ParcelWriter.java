package maps.internal;

import android.os.BadParcelableException;
import android.os.Parcel;

/**
 * Parcel checks for the binder stubs of maps.internal.
 */
public final class ParcelWriter {
    public static final int MARKER = 0;

    private ParcelWriter() {
    }

    /** Fails when a transaction's data holds more than the stub has read. */
    public static void enforceNoDataAvail(Parcel parcel) {
        int available = parcel.dataAvail();
        if (available > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + available);
        }
    }
}
