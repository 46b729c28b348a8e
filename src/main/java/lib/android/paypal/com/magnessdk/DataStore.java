/*
 * Constructing a DataStore makes sure the shared MagnessHelper.instance exists, creating it only
 * when it is still null.
 */
package lib.android.paypal.com.magnessdk;

import java.util.ArrayList;
import java.util.HashMap;

public final class DataStore extends checksum.Checksum {

    public static DataStore instance;

    public DataStore() {
        new ArrayList<>();

        // Locking on MagnessHelper.class means two threads constructing at once cannot both see
        // null and each create their own helper.
        synchronized (MagnessHelper.class) {
            if (MagnessHelper.instance == null) {
                MagnessHelper.instance = new MagnessHelper();
            }
        }

        new HashMap<>();
    }
}
