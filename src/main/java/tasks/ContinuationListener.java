package tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.Executor;

/**
 * Completes next from a finished task. Kind 0 completes it with the continuation's value, kind 1
 * with the outcome of the task the continuation returns, kind 2 with the finished task's own
 * outcome.
 */
public final class ContinuationListener implements OnCompleteListener {
    public final Executor executor;
    public final Continuation continuation;
    public final TaskImpl next;
    public final int kind;

    public ContinuationListener(Executor executor, Continuation continuation, TaskImpl next, int kind) {
        this.executor = executor;
        this.continuation = continuation;
        this.next = next;
        this.kind = kind;
    }

    @Override
    public void onComplete(final Task task) {
        if (this.kind == 2) {
            follow(task);
            return;
        }
        this.executor.execute(() -> {
            Object value;
            try {
                value = continuation.then(task);
            } catch (RuntimeExecutionException e) {
                next.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
                return;
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            if (kind == 0) {
                next.setResult(value);
            } else if (value == null) {
                next.setException(new NullPointerException("Continuation returned null"));
            } else {
                TaskImpl inner = (TaskImpl) value;
                inner.listeners.j(new ContinuationListener(executor, null, next, 2));
                inner.notifyListeners();
            }
        });
    }

    private void follow(Task task) {
        if (task.isCanceled()) {
            this.next.cancel();
        } else if (task.isSuccessful()) {
            this.next.setResult(task.getResult());
        } else {
            this.next.setException(task.getException());
        }
    }
}
