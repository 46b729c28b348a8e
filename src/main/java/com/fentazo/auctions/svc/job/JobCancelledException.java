package com.fentazo.auctions.svc.job;

/**
 * Thrown inside a job's onRun when the job was cancelled while it ran; the job posts nothing then.
 */
public class JobCancelledException extends Exception {
}
