/*
 * Plain settings holder with no logic: its three collaborator references start null, while the
 * name and numeric settings carry presets such as a five-consumer maximum.
 */
package app.jobqueue;

import com.path.android.jobqueue.QueueFactory;
import com.path.android.jobqueue.network.NetworkUtil;

import app.scheduler.Scheduler;

/**
 * <p>Job manager settings with their default values.
 */
public final class JobManagerConfig {
    public QueueFactory queueFactory;
    public Scheduler scheduler;
    public NetworkUtil networkUtil;
    public String name = "default_job_manager";
    public int maxConsumerCount = 5;
    public int minConsumerCount = 0;
    public int keepAliveSeconds = 15;
    public int loadFactor = 3;
}
