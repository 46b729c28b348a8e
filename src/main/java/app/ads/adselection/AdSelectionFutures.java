package app.ads.adselection;

import androidx.privacysandbox.ads.adservices.java.adselection.AdSelectionManagerFutures$Companion;

public abstract class AdSelectionFutures {
    static {
        // Runs once, when the class is first loaded. The created companion is not kept.
        new AdSelectionManagerFutures$Companion(null);
    }
}
