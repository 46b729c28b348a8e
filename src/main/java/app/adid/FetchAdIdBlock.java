package app.adid;

import androidx.privacysandbox.ads.adservices.adid.a_2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * AdIdFutures' coroutine: it asks the futures' ad id manager for the ad id. The continuation it is
 * made with (none) is not used; the coroutine's own comes with each call.
 */
public final class FetchAdIdBlock implements Function2<CoroutineScope, Continuation<? super a_2>, Object> {
    public final AdIdFutures futures;

    public FetchAdIdBlock(AdIdFutures futures, Continuation<?> completion) {
        this.futures = futures;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super a_2> continuation) {
        return futures.adIdManager.getAdId(continuation);
    }
}
