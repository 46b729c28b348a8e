package tasks;

import java.util.concurrent.Executor;

/**
 * Runs a success listener, or a failure listener, on its executor once the task completes that
 * way; a canceled task calls neither.
 */
public final class ListenerWrapper implements OnCompleteListener {
    public final Executor executor;
    public final OnSuccessListener successListener;
    public final OnFailureListener failureListener;

    public ListenerWrapper(Executor executor, OnSuccessListener onSuccessListener) {
        this.executor = executor;
        this.successListener = onSuccessListener;
        this.failureListener = null;
    }

    public ListenerWrapper(Executor executor, OnFailureListener onFailureListener) {
        this.executor = executor;
        this.successListener = null;
        this.failureListener = onFailureListener;
    }

    @Override
    public void onComplete(final Task task) {
        if (this.successListener != null && task.isSuccessful()) {
            this.executor.execute(() -> successListener.onSuccess(task.getResult()));
        } else if (this.failureListener != null && !task.isSuccessful() && !task.isCanceled()) {
            this.executor.execute(() -> failureListener.onFailure(task.getException()));
        }
    }
}
