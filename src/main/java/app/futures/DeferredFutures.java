package app.futures;

import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt;

import com.google.common.util.concurrent.ListenableFuture;

import kotlinx.coroutines.Deferred;

/**
 * A coroutine's result as a Guava future, through ads-adservices' own adapter.
 */
public final class DeferredFutures {

    private DeferredFutures() {
    }

    public static <T> ListenableFuture<T> toListenableFuture(Deferred<? extends T> deferred) {
        return CoroutineAdapterKt.asListenableFuture(deferred, "Deferred.asListenableFuture");
    }
}
