/*
 * Exposes a topics request as a ListenableFuture for Java callers. getTopics hands the request and
 * this object to a GetTopicsTask, which is started from the main dispatcher, and FutureAdapters
 * turns the result into a future. The topics manager given to the constructor is stored once and
 * never replaced.
 */
package app.topics;

import androidx.annotation.DoNotInline;
import androidx.annotation.RequiresPermission;
import androidx.privacysandbox.ads.adservices.topics.TopicsManagerImplCommon;

import com.google.common.util.concurrent.ListenableFuture;

import kotlinx.coroutines.f_2;
import kotlinx.coroutines.internal.MainDispatcherLoader;

import org.jetbrains.annotations.NotNull;

import app.futures.FutureAdapters;
import app.topicsapi.CommandQueue;
import app.topicsapi.ConnectionWatcher;
import app.topicsapi.SessionState;

public final class TopicsFuturesImpl extends TopicsFuturesBase {
    /**
     * The constructor stores a TopicsManagerImplCommon here, typed as CommandQueue.
     */
    public final CommandQueue manager;

    public TopicsFuturesImpl(TopicsManagerImplCommon topicsManagerImplCommon) {
        this.manager = topicsManagerImplCommon;
    }

    /**
     * Callers need the ACCESS_ADSERVICES_TOPICS permission declared by the annotation.
     */
    @DoNotInline
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_TOPICS")
    @NotNull
    public ListenableFuture<ConnectionWatcher> getTopics(@NotNull SessionState request) {
        // Runs the topics request on the main dispatcher and exposes it as a ListenableFuture
        return FutureAdapters.toListenableFuture(
                f_2.d(f_2.a(MainDispatcherLoader.dispatcher), new GetTopicsTask(this, request, null)));
    }
}
