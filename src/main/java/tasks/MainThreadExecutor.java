/*
 * Executor that hands each submitted runnable to the post method of a handler object built over
 * the main looper.
 */
package tasks;

import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public final androidx.loader.content.j_2 handler = new androidx.loader.content.j_2(Looper.getMainLooper(), 3);

    @Override
    public final void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
