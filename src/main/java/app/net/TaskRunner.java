package app.net;

import androidx.camera.core.processing.k;

/** Runs an HTTP request on its client's thread (the shrunk AndroidAsync client's execute). */
public interface TaskRunner {
    void execute(TaskRequest request, int redirectCount, TaskListener listener, k handle);
}
