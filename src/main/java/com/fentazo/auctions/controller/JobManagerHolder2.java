/*
 * Holds one JobManager reference, fixed at construction, for other code to read.
 */
package com.fentazo.auctions.controller;

import com.path.android.jobqueue.JobManager;

public final class JobManagerHolder2
{
	public final JobManager jobManager;

	public JobManagerHolder2(JobManager jobManager)
	{
		this.jobManager = jobManager;
	}
}
