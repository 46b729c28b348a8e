/*
 * Holds the outcome of an asynchronous task, which is a result, an exception, or cancellation,
 * guarded by one lock, plus a listener collection that receives each added listener through j and
 * is triggered through k with this task. Completion happens once: a second setResult or
 * setException throws DuplicateTaskCompletionException, while cancel on a finished task returns
 * quietly. Every add method stores its listener and then calls notifyListeners, so a listener
 * added after completion still fires. continueWith and continueWithTask return a fresh task handed
 * to a ContinuationListener with mode 0 or 1 respectively.
 */
package tasks;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.DuplicateTaskCompletionException;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class TaskImpl extends Task {
    /**
     * Written only inside the lock; volatile as well, so reads outside the lock see the latest
     * value.
     */
    public volatile boolean canceled;
    /**
     * Guarded by lock; once true it never goes back to false, which is what the setters rely on to
     * reject a second completion.
     */
    public boolean completed;
    public Object result;
    public Exception exception;

    public final androidx.activity.compose.i_2 listeners;
    public final Object lock = new Object();

    public TaskImpl() {
        listeners = new androidx.activity.compose.i_2(3);
    }

    @Override
    public final TaskImpl addOnSuccessListener(Executor executor, OnSuccessListener onSuccessListener) {
        ListenerWrapper listenerWrapper = new ListenerWrapper(executor, onSuccessListener);
        listeners.j(listenerWrapper);
        // Fires the collection right away if this task has already finished, so late listeners are
        // not skipped.
        notifyListeners();
        return this;
    }

    @Override
    public final TaskImpl addOnSuccessListenerOnMain(OnSuccessListener onSuccessListener) {
        Executor executor = TaskExecutors.MAIN_THREAD;
        ListenerWrapper listenerWrapper = new ListenerWrapper(executor, onSuccessListener);
        listeners.j(listenerWrapper);
        notifyListeners();
        return this;
    }

    @Override
    public final TaskImpl addOnFailureListener(Executor executor, OnFailureListener onFailureListener) {
        ListenerWrapper listenerWrapper = new ListenerWrapper(executor, onFailureListener);
        listeners.j(listenerWrapper);
        notifyListeners();
        return this;
    }

    @Override
    public final TaskImpl continueWith(Executor executor, Continuation continuation) {
        TaskImpl task = new TaskImpl();
        ContinuationListener continuationListener = new ContinuationListener(executor, continuation, task, 0);
        listeners.j(continuationListener);
        notifyListeners();
        return task;
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final Object getResult() {
        Object obj;
        synchronized (lock) {
            // Throws IllegalStateException before completion; cancellation is tested before the
            // exception, so a canceled task always reports CancellationException.
            Preconditions.checkState(completed, "Task is not yet complete");
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            Exception exc = this.exception;
            if (exc != null) {
                throw new RuntimeExecutionException(exc);
            }
            obj = this.result;
        }
        return obj;
    }

    @Override
    public final Object getResultOrThrow(Class cls) {
        Object obj;
        synchronized (lock) {
            Preconditions.checkState(this.completed, "Task is not yet complete");
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            // An exception of the requested type is rethrown unwrapped, for example IOException
            // asked for and stored gives the IOException itself, while any other stored exception
            // is wrapped in RuntimeExecutionException; a null exception never matches isInstance.
            if (cls.isInstance(this.exception)) {
                throw sneakyThrow((Throwable) cls.cast(this.exception));
            }
            Exception exc = this.exception;
            if (exc != null) {
                throw new RuntimeExecutionException(exc);
            }
            obj = this.result;
        }
        return obj;
    }

    @Override
    public final boolean isComplete() {
        boolean z;
        synchronized (lock) {
            z = this.completed;
        }
        return z;
    }

    @Override
    public final boolean isSuccessful() {
        boolean z;
        synchronized (lock) {
            // A canceled task counts as complete but never as successful.
            z = this.completed && !this.canceled && this.exception == null;
        }
        return z;
    }

    public final TaskImpl continueWithTask(Executor executor, Continuation continuation) {
        TaskImpl task = new TaskImpl();
        // Mode 1, unlike continueWith's mode 0, tells the listener the continuation returns a task
        // rather than a plain value.
        ContinuationListener continuationListener = new ContinuationListener(executor, continuation, task, 1);
        listeners.j(continuationListener);
        notifyListeners();
        return task;
    }

    public final void setException(Exception exc) {
        Preconditions.checkNotNull(exc, "Exception must not be null");
        synchronized (lock) {
            if (completed) {
                throw DuplicateTaskCompletionException.of(this);
            }
            this.completed = true;
            this.exception = exc;
        }
        // The listeners are triggered after the lock is released, so listener code never runs
        // while holding it.
        listeners.k(this);
    }

    /**
     * A null result is accepted; only completion state is checked.
     */
    public final void setResult(Object obj) {
        synchronized (lock) {
            if (completed) {
                throw DuplicateTaskCompletionException.of(this);
            }
            this.completed = true;
            this.result = obj;
        }
        listeners.k(this);
    }

    /**
     * Cancelling a finished task is a silent no-op rather than an error, unlike the two setters.
     */
    public final void cancel() {
        synchronized (lock) {
            if (completed) {
                return;
            }
            this.completed = true;
            this.canceled = true;
        }
        listeners.k(this);
    }

    public final void notifyListeners() {
        synchronized (lock) {
            if (!completed) {
                return;
            }
        }
        listeners.k(this);
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable escapes unchanged; the
        // RuntimeException return type only lets callers write throw at the call site.
        throw (T) thrown;
    }
}
