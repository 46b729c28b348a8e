/*
 * Holds an injected ad id manager and returns an ad id lookup as a Guava ListenableFuture. Callers
 * need the ad services ad id permission declared on the method.
 */
package app.adid;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresPermission;
import androidx.privacysandbox.ads.adservices.adid.d_2;

import app.futures.DeferredFutures;

import com.google.common.util.concurrent.ListenableFuture;

import kotlinx.coroutines.f_2;
import kotlinx.coroutines.l0_2;

import org.jetbrains.annotations.NotNull;

public final class AdIdFutures extends AdIdFuturesHolder {
    /**
     * Set once by the constructor and never reassigned; the fetch block receives this instance.
     */
    public final d_2 adIdManager;

    @DoNotInline
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_AD_ID")
    @NotNull
    public ListenableFuture<androidx.privacysandbox.ads.adservices.adid.a_2> getAdIdAsync() {
        // fetch the ad id on a coroutine and expose the result as a future
        return DeferredFutures.toListenableFuture(f_2.d(f_2.a(l0_2.a), new FetchAdIdBlock(this, null)));
    }

    public AdIdFutures(d_2 adIdManager) {
        this.adIdManager = adIdManager;
    }
}
