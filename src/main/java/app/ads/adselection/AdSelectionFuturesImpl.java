/*
 * Exposes ad selection and impression reporting as calls that return a ListenableFuture, on top of
 * the AdSelectionFutures base, whose static block loads the futures companion when the class is
 * first used.
 */
package app.ads.adselection;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresPermission;
import androidx.privacysandbox.ads.adservices.adselection.AdSelectionConfig;
import androidx.privacysandbox.ads.adservices.adselection.AdSelectionManager;
import androidx.privacysandbox.ads.adservices.adselection.AdSelectionOutcome;
import androidx.privacysandbox.ads.adservices.adselection.ReportImpressionRequest;

import com.google.common.hash.k;
import com.google.common.util.concurrent.ListenableFuture;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class AdSelectionFuturesImpl extends AdSelectionFutures {

    public AdSelectionFuturesImpl(AdSelectionManager mAdSelectionManager) {
    }

    /**
     * Callers must hold the custom-audience AdServices permission; DoNotInline keeps the shrinker
     * from inlining this method into its callers.
     */
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_CUSTOM_AUDIENCE")
    @DoNotInline
    @NotNull
    public ListenableFuture<AdSelectionOutcome> selectAds(@NotNull AdSelectionConfig adSelectionConfig) {
        // The config is handed to k.i together with its parameter name before anything else runs.
        k.i(adSelectionConfig, "adSelectionConfig");
        throw null;
    }

    @RequiresPermission("android.permission.ACCESS_ADSERVICES_CUSTOM_AUDIENCE")
    @DoNotInline
    @NotNull
    public ListenableFuture<Unit> reportImpression(@NotNull ReportImpressionRequest reportImpressionRequest) {
        k.i(reportImpressionRequest, "reportImpressionRequest");
        throw null;
    }
}
