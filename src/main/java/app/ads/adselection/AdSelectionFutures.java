package app.ads.adselection;

import androidx.privacysandbox.ads.adservices.java.adselection.AdSelectionManagerFutures;

public abstract class AdSelectionFutures {
    static {
        // Runs once, when the class is first loaded; reading the companion loads the futures class.
        AdSelectionManagerFutures.Companion.getClass();
    }
}
