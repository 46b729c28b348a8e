package androidx.fragment.app;

import com.path.android.jobqueue.Params;

/**
 * Shrunk helper class of the app: builds the job-queue parameters its jobs start with.
 */
public final class x_2 {

    private x_2() {
    }

    /** Parameters of a job with the given priority, run in order with the other jobs of its group. */
    public static Params l(int priority, String groupId) {
        return new Params(priority).groupBy(groupId);
    }
}
