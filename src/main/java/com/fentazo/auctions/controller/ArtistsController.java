package com.fentazo.auctions.controller;

import android.content.Context;

import com.path.android.jobqueue.JobManager;

/**
 * Queues the favourite artists' jobs (the artists list and following or unfollowing one).
 */
public final class ArtistsController {

    public final Context context;
    public final JobManager jobManager;

    public ArtistsController(Context context, JobManager jobManager) {
        this.context = context;
        this.jobManager = jobManager;
    }
}
