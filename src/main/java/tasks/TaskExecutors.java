package tasks;

import java.util.concurrent.Executor;

/**
 * Executors that task listeners run on.
 */
public final class TaskExecutors {
    public static final Executor MAIN_THREAD = new MainThreadExecutor();

    private TaskExecutors() {
    }
}
