/*
 * Keeps the JobManager passed to its constructor as one final, public field.
 */
package com.fentazo.auctions.controller;

import com.path.android.jobqueue.JobManager;

public final class JobManagerWrapper {

    public final JobManager jobManager;

    public JobManagerWrapper(JobManager jobManager) {
        this.jobManager = jobManager;
    }

}
