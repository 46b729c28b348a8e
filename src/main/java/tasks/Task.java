package tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

/**
 * A unit of work that completes once, with a result, an exception or by being canceled.
 * Listeners added after completion run at once.
 */
public abstract class Task extends com.google.android.gms.tasks.Task {

    public abstract Task addOnSuccessListener(Executor executor, OnSuccessListener onSuccessListener);

    public abstract Task addOnSuccessListenerOnMain(OnSuccessListener onSuccessListener);

    public abstract Task addOnFailureListener(Executor executor, OnFailureListener onFailureListener);

    public abstract Task continueWith(Executor executor, Continuation continuation);

    public abstract Object getResultOrThrow(Class cls);

    @Override
    public final Task addOnSuccessListener(com.google.android.gms.tasks.OnSuccessListener listener) {
        return addOnSuccessListenerOnMain(listener::onSuccess);
    }

    /** Runs on the main thread like the plain form; the listener is not tied to the activity. */
    @Override
    public final Task addOnSuccessListener(Activity activity, com.google.android.gms.tasks.OnSuccessListener listener) {
        return addOnSuccessListenerOnMain(listener::onSuccess);
    }

    @Override
    public final Task addOnSuccessListener(Executor executor, com.google.android.gms.tasks.OnSuccessListener listener) {
        return addOnSuccessListener(executor, (OnSuccessListener) listener::onSuccess);
    }

    @Override
    public final Task addOnFailureListener(com.google.android.gms.tasks.OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, (OnFailureListener) listener::onFailure);
    }

    /** Runs on the main thread like the plain form; the listener is not tied to the activity. */
    @Override
    public final Task addOnFailureListener(Activity activity, com.google.android.gms.tasks.OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.MAIN_THREAD, (OnFailureListener) listener::onFailure);
    }

    @Override
    public final Task addOnFailureListener(Executor executor, com.google.android.gms.tasks.OnFailureListener listener) {
        return addOnFailureListener(executor, (OnFailureListener) listener::onFailure);
    }

    @Override
    public final Object getResult(Class cls) {
        return getResultOrThrow(cls);
    }

    /** A task that completed without success and without an exception was canceled. */
    @Override
    public final boolean isCanceled() {
        return isComplete() && !isSuccessful() && getException() == null;
    }
}
