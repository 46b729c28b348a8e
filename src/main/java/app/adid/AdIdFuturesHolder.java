/*
 * Its static initializer loads the AdIdManagerFutures companion class whenever a subclass is first
 * initialized.
 */
package app.adid;

import androidx.privacysandbox.ads.adservices.java.adid.AdIdManagerFutures;

public abstract class AdIdFuturesHolder {
    static {
        AdIdManagerFutures.Companion.getClass();
    }
}
