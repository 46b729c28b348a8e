/*
 * A single Runnable that picks one of many small jobs by its integer kind, reading target and arg
 * as kind-specific inputs. Jobs include running a task continuation and chaining its returned
 * task, completing a TaskImpl from a Callable, delivering a future's outcome to a FutureCallback,
 * forwarding address lookup results, wiring analytics state, draining a LimitedDispatcher, sending
 * a collected payload, and checking a websocket for lost connections. Kind 2 and every kind
 * outside 0 to 21 fall to the websocket write loop. Two constructors take the same three values in
 * opposite order, and a third fixes kind 21 with a scratch list.
 */
package tasks;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.common.base.MoreObjects;
import com.google.common.util.concurrent.ClosingFuture;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.koushikdutta.async.ByteBufferList;
import com.microsoft.appcenter.analytics.Analytics;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.SSLException;

import kotlinx.coroutines.internal.LimitedDispatcher;

import callbacks.CallbackHolder;

import org.json.JSONObject;

import registration.ChannelRegistration;

import handlers.ErrorHandler;

import util.Checks;

import payloads.PayloadBuilder;

import futures.FailureAccess;

import http.HttpClient;
import listeners.ChannelListener;
import net.EventTracker;
import net.LookupCallback;
import pending.PendingItems;
import requests.PayloadRequest;
import session.SessionTracker;
import websocket.WebSocketBase;
import websocket.WebSocketConnection;
import websocketclient.ClientWebSocket;

public final class TaskRunnable implements Runnable {
    /**
     * Fixed at construction; run switches on it and toString only special-cases 4.
     */
    public final int kind;
    public final Object target;
    /**
     * Not final because kind 19 replaces it with each next task it pulls from the dispatcher.
     */
    public Object arg;

    public TaskRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /**
     * Blocks on take until a buffer is queued, writes its backing array from index 0 up to limit,
     * and flushes each one, looping until the thread is interrupted; an IOException from write or
     * flush leaves the method and is handled in run's default branch.
     */
    public final void writeQueued() throws IOException {
        Object target = this.target;
        try {
            while (!Thread.interrupted()) {
                ByteBuffer byteBuffer = (ByteBuffer) ((ClientWebSocket) target).engine.outQueue.take();
                ((ClientWebSocket) target).outputStream.write(byteBuffer.array(), 0, byteBuffer.limit());
                ((ClientWebSocket) target).outputStream.flush();
            }
        } catch (InterruptedException unused) {
            ClientWebSocket client = (ClientWebSocket) target;
            // interrupted: write out what is still queued, then restore the interrupt flag
            Iterator it = ((LinkedBlockingQueue) client.engine.outQueue).iterator();
            // Iteration does not remove the buffers, so they remain in the queue after being
            // written.
            while (it.hasNext()) {
                ByteBuffer byteBuffer = (ByteBuffer) it.next();
                client.outputStream.write(byteBuffer.array(), 0, byteBuffer.limit());
                client.outputStream.flush();
            }
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Used only by kind 19 to count tasks run in place.
        int count = 0;
        switch (kind) {
            case 0: {
                Object target = this.target;
                TaskImpl taskImpl;
                try {
                    TaskContinuation taskContinuation = (TaskContinuation) ((ListenerWrapper) target).continuation;
                    // arg is the finished source task; getResult turns its failure into
                    // RuntimeExecutionException and its cancellation into CancellationException,
                    // which the catches below route to the wrapper.
                    taskImpl = (TaskImpl) taskContinuation.apply(((Task) this.arg).getResult());
                } catch (RuntimeExecutionException e) {
                    // The wrapped cause is reported when it is an Exception, otherwise the wrapper
                    // itself.
                    if (e.getCause() instanceof Exception) {
                        ((ListenerWrapper) target).onFailure((Exception) e.getCause());
                        return;
                    } else {
                        ((ListenerWrapper) target).onFailure(e);
                        return;
                    }
                } catch (CancellationException unused) {
                    ((ListenerWrapper) target).onCanceled();
                    return;
                } catch (Exception exception) {
                    ((ListenerWrapper) target).onFailure(exception);
                    return;
                }
                // A continuation that returns no task is treated as a failure of the chained task.
                if (taskImpl == null) {
                    ((ListenerWrapper) target).onFailure(new NullPointerException("Continuation returned null"));
                    return;
                } else {
                    // The wrapper is registered as canceled, success and failure listener on the
                    // returned task, so that task's outcome carries over; each notifyListeners
                    // fires at once if it is already finished.
                    Executor executor = TaskExecutors.CONTINUATION_EXECUTOR;
                    taskImpl.addOnCanceledListener(executor, (ListenerWrapper) target);
                    taskImpl.listeners.j(new ListenerWrapper(executor, (SuccessListener) ((ListenerWrapper) target)));
                    taskImpl.notifyListeners();
                    taskImpl.listeners.j(new ListenerWrapper(executor, (FailureListener) ((ListenerWrapper) target)));
                    taskImpl.notifyListeners();
                    return;
                }
            }
            // target is the Callable and arg the task to complete; throwables that are not
            // Exceptions, such as Errors, are wrapped because setException accepts only Exception.
            case 1:
                try {
                    ((TaskImpl) this.arg).setResult(((Callable) this.target).call());
                    return;
                } catch (Exception exception) {
                    ((TaskImpl) this.arg).setException(exception);
                    return;
                } catch (Throwable throwable) {
                    ((TaskImpl) this.arg).setException(new RuntimeException(throwable));
                    return;
                }
            case 3:
                Checks.checkValue(this.arg);
                ClosingFuture.provideValueAndCloser(null, (ClosingFuture) this.target);
                return;
            case 4: {
                Object callback = this.target;
                Future future = (Future) this.arg;
                // Fast path: a failure readable without blocking is reported directly.
                if (future instanceof FailureAccess) {
                    Throwable tryInternalFastPathGetFailure = ((FailureAccess) future).tryInternalFastPathGetFailure();
                    if (tryInternalFastPathGetFailure != null) {
                        ((FutureCallback) callback).onFailure(tryInternalFastPathGetFailure);
                        return;
                    }
                }
                Object done;
                try {
                    // getDone expects a finished future; if it is not, the IllegalStateException
                    // is caught below as a RuntimeException and reported as a failure.
                    done = Futures.getDone((Future) this.arg);
                } catch (ExecutionException e) {
                    ((FutureCallback) callback).onFailure(e.getCause());
                    return;
                } catch (Error | RuntimeException e) {
                    ((FutureCallback) callback).onFailure(e);
                    return;
                }
                ((FutureCallback) callback).onSuccess(done);
                return;
            }
            case 5:
                ((com.koushikdutta.async.b_2) this.target).g((ByteBufferList) this.arg);
                return;
            // Success passes the addresses with a null error; kind 7 passes the exception with
            // null addresses, and the third argument is null in both.
            case 6:
                ((LookupCallback) ((CallbackHolder) this.target).callback).onLookupResult(null, (InetAddress[]) this.arg, null);
                return;
            case 7:
                ((LookupCallback) ((CallbackHolder) this.target).callback).onLookupResult((Exception) this.arg, null, null);
                return;
            case 8:
                ((ErrorHandler) this.arg).handleError((Exception) this.target);
                return;
            case 9: {
                ChannelRegistration registration = (ChannelRegistration) this.arg;
                Analytics analytics = (Analytics) this.target;
                Context context = analytics.e;
                com.microsoft.appcenter.channel.c_2 channel = Analytics.a(analytics);
                // The registration takes the analytics context and channel before its listener is
                // added to the channel's e list.
                registration.context = context;
                registration.channel = channel;
                ((com.microsoft.appcenter.channel.h_2) channel).e.add((ChannelListener) registration.listener);
                return;
            }
            case 10: {
                Analytics analytics = (Analytics) this.target;
                Activity activity = (Activity) this.arg;
                // Held weakly, so storing the activity does not keep it reachable.
                analytics.d = new WeakReference<>(activity);
                return;
            }
            case 11: {
                ((Runnable) this.arg).run();
                SessionTracker sessionTracker = ((Analytics) this.target).n;
                if (sessionTracker != null) {
                    com.bumptech.glide.e_2.z("AppCenterAnalytics", "onActivityPaused");
                    sessionTracker.lastPausedTime = SystemClock.elapsedRealtime();
                }
                return;
            }
            case 12:
                ((com.microsoft.appcenter.crashes.c_2) ((CallbackHolder) this.target).callback).h();
                return;
            case 13: {
                PendingItems pendingItems = (PendingItems) this.target;
                Iterator iterator = pendingItems.items.iterator();
                if (iterator.hasNext()) {
                    Checks.checkValue(iterator.next());
                    throw null;
                }
                pendingItems.items = null;
                return;
            }
            case 14:
                ((HttpClient) ((EventTracker) this.target).client).send("tracking/events", (String) this.arg, null);
                return;
            case 15:
                Checks.checkValue(this.arg);
                throw null;
            // Kinds 16 and 18 fail loudly on whatever thread runs them, naming the unexpected
            // message code.
            case 16: {
                String message = "Unknown handler message received: " + ((Message) this.arg).what;
                throw new AssertionError(message);
            }
            case 17:
                // Rethrows the exception in arg unchecked on the running thread.
                throw new RuntimeException((Exception) this.arg);
            case 18: {
                String message = "Unhandled stats message." + ((Message) this.arg).what;
                throw new AssertionError(message);
            }
            case 19: {
                LimitedDispatcher limitedDispatcher = (LimitedDispatcher) this.target;
                // run queued tasks in place; after 16 of them hand the thread back if the dispatcher wants it
                do {
                    try {
                        ((Runnable) this.arg).run();
                    } catch (Throwable throwable) {
                        // A throwing task is reported and does not stop the loop.
                        kotlinx.coroutines.f_2.r(throwable, kotlin.coroutines.i_2.c);
                    }
                    Runnable next = limitedDispatcher.obtainTaskOrDeallocateWorker();
                    // No more queued work: the loop ends and nothing is redispatched.
                    if (next == null) {
                        return;
                    }
                    this.arg = next;
                } while (++count < 16 || !limitedDispatcher.dispatcher.isDispatchNeeded(limitedDispatcher));
                limitedDispatcher.dispatcher.dispatch(limitedDispatcher, this);
                return;
            }
            case 20: {
                lib.android.paypal.com.magnessdk.l_2 collector = (lib.android.paypal.com.magnessdk.l_2) this.target;
                // optBoolean yields false for a missing key, so each source is added to q only
                // when its flag is present and true and the source exists.
                boolean optBoolean = ((JSONObject) this.arg).optBoolean("ac");
                if (collector.t != null && optBoolean) {
                    collector.q.put(collector.t.e());
                }
                boolean optBoolean2 = ((JSONObject) this.arg).optBoolean("gy");
                if (collector.u != null && optBoolean2) {
                    collector.q.put(collector.u.e());
                }
                boolean optBoolean3 = ((JSONObject) this.arg).optBoolean("mg");
                if (collector.v != null && optBoolean3) {
                    collector.q.put(collector.v.e());
                }
                try {
                    lib.android.paypal.com.magnessdk.a_2 instance = lib.android.paypal.com.magnessdk.a_2.b();
                    // f is created on first use from the singleton's b and c.
                    if (instance.f == null) {
                        instance.f = new lib.android.paypal.com.magnessdk.e_2(instance.b, instance.c);
                    }
                    JSONObject section = instance.f.g.optJSONObject("s");
                    // The builder path is taken only when section s exists and its r is negative;
                    // for example r of -1 uses it, while r of 0 or a missing r, which defaults to
                    // 0, builds a plain object with pairing_id and s.
                    boolean useBuilder = section != null && section.optInt("r", 0) < 0;
                    JSONObject payload;
                    if (useBuilder) {
                        payload = PayloadBuilder.build(collector.n, collector.q);
                    } else {
                        payload = new JSONObject();
                        payload.put("pairing_id", collector.n);
                        payload.put("s", collector.q);
                    }
                    PayloadRequest request = new PayloadRequest(4, payload, useBuilder, collector.s, collector.r);
                    // The request's async setting chooses between executeAsync and execute.
                    if (request.settings.async) {
                        request.executeAsync();
                    } else {
                        request.execute();
                    }
                    return;
                } catch (Exception exception) {
                    lib.android.paypal.com.magnessdk.b.a_2.a(lib.android.paypal.com.magnessdk.l_2.class, exception);
                    return;
                }
            }
            case 21: {
                ArrayList connections = (ArrayList) this.arg;
                // The list is cleared before and after use, so it keeps no connection references
                // between runs.
                connections.clear();
                WebSocketBase webSocket = (WebSocketBase) this.target;
                try {
                    ((ArrayList) connections).addAll(Collections.singletonList(((ClientWebSocket) webSocket).engine));
                    long cutoff;
                    // check each connection against a cutoff of 1.5 timeouts ago
                    synchronized (webSocket.timeoutLock) {
                        // Read under timeoutLock; the product is computed as a double and
                        // truncated to long, so a timeout of 10,000,000,000 gives a cutoff
                        // 15,000,000,000 before now.
                        cutoff = (long) (System.nanoTime() - (webSocket.connectionLostTimeout * 1.5d));
                    }
                    Iterator iterator = ((ArrayList) connections).iterator();
                    while (iterator.hasNext()) {
                        // Any exception from these checks is swallowed, and the list is still
                        // cleared afterward.
                        WebSocketBase.checkConnection(webSocket, (WebSocketConnection) iterator.next(), cutoff);
                    }
                } catch (Exception ignored) {
                }
                ((ArrayList) connections).clear();
                return;
            }
            default: {
                Object socketClient = this.target;
                // Names the thread with its id, so each write thread can be told apart.
                Thread.currentThread().setName("WebSocketWriteThread-" + Thread.currentThread().getId());
                try {
                    writeQueued();
                } catch (IOException ioException) {
                    ClientWebSocket client = (ClientWebSocket) socketClient;
                    // Only SSL failures go to handleIOException, but every IOException ends the
                    // engine's transmission.
                    if (ioException instanceof SSLException) {
                        client.handleIOException(ioException);
                    }
                    client.engine.endOfTransmission();
                } finally {
                    // Runs however the write loop ended, including a normal return after
                    // interruption: the socket, if any, is closed, a close failure goes to
                    // handleIOException, and writeThread is cleared.
                    Object closingClient = this.target;
                    try {
                        if (((ClientWebSocket) closingClient).socket != null) {
                            ((ClientWebSocket) closingClient).socket.close();
                        }
                    } catch (IOException closeException) {
                        ((ClientWebSocket) closingClient).handleIOException(closeException);
                    }
                    ((ClientWebSocket) socketClient).writeThread = null;
                }
                return;
            }
        }
    }

    @Override
    public final String toString() {
        int kind = this.kind;
        // Only kind 4 gets a custom form that shows its callback; every other kind uses the
        // default Object form.
        if (kind != 4) {
            return super.toString();
        }
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.addValue((FutureCallback) this.target);
        return helper.toString();
    }

    /**
     * Same fields as the first constructor but with arguments in the reverse order, so callers
     * must match the order they use.
     */
    public TaskRunnable(Object arg, Object target, int kind) {
        this.kind = kind;
        this.arg = arg;
        this.target = target;
    }

    /**
     * Sets up the connection-check job with a fresh scratch list as arg.
     */
    public TaskRunnable(WebSocketBase target) {
        this.kind = 21;
        this.target = target;
        this.arg = new ArrayList();
    }
}
