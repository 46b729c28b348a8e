package future;

import com.koushikdutta.async.future.FutureCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A value that arrives later: completed once with a result or an error, which goes to the callback
 * (at once if it is set after completion). A request's future also keeps its timeout task and the
 * timer that runs it.
 */
public class ResultFuture {
    public TimerTask timeout;
    public Timer timer;
    private boolean done;
    private boolean cancelled;
    private Exception error;
    private Object result;
    private FutureCallback<Object> callback;

    public synchronized boolean isCancelled() {
        return cancelled;
    }

    /** Cancels the future unless it completed; its callback is then never called. */
    public synchronized boolean cancel() {
        if (done) {
            return false;
        }
        done = true;
        cancelled = true;
        callback = null;
        return true;
    }

    /** Completes the future; false if it was already completed or cancelled. */
    public boolean setComplete(Exception e, Object value) {
        FutureCallback<Object> pending;
        synchronized (this) {
            if (done) {
                return false;
            }
            done = true;
            error = e;
            result = value;
            pending = callback;
            callback = null;
        }
        if (pending != null) {
            pending.onCompleted(e, value);
        }
        return true;
    }

    public ResultFuture setCallback(FutureCallback<Object> callback) {
        boolean completed;
        synchronized (this) {
            completed = done && !cancelled;
            if (!done) {
                this.callback = callback;
            }
        }
        if (completed) {
            callback.onCompleted(error, result);
        }
        return this;
    }
}
