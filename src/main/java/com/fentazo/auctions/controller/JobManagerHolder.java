/*
 * Holds the single JobManager given at construction in a final field.
 */
package com.fentazo.auctions.controller;

import com.path.android.jobqueue.JobManager;

public final class JobManagerHolder {

    public final JobManager jobManager;

    public JobManagerHolder(JobManager jobManager) {
        this.jobManager = jobManager;
    }

}
