package androidx.activity.compose;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Set;

import com.bumptech.glide.request.Request;

import tasks.OnCompleteListener;
import tasks.Task;

/**
 * Queue of a task's completion listeners: j adds one, k hands the finished task to each queued
 * listener once, in order. The constructor's number picks which of the merged classes it is.
 */
public final class i_2 {
    public final int c;
    public final Object lock = new Object();
    public ArrayDeque<OnCompleteListener> queue;
    public boolean flushing;
    /** Image requests, when this is a request tracker; h restarts the unfinished ones. */
    public Set<Request> requests;

    public i_2(int c) {
        this.c = c;
    }

    public final void j(OnCompleteListener listener) {
        synchronized (this.lock) {
            if (this.queue == null) {
                this.queue = new ArrayDeque<>();
            }
            this.queue.add(listener);
        }
    }

    public final void k(Task task) {
        synchronized (this.lock) {
            if (this.queue == null || this.flushing) {
                return;
            }
            this.flushing = true;
        }
        while (true) {
            OnCompleteListener listener;
            synchronized (this.lock) {
                listener = this.queue.poll();
                if (listener == null) {
                    this.flushing = false;
                    return;
                }
            }
            listener.onComplete(task);
        }
    }

    public final void h() {
        if (this.requests == null) {
            return;
        }
        for (Request request : new ArrayList<>(this.requests)) {
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                request.begin();
            }
        }
    }
}
