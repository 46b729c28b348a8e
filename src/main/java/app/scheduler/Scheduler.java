package app.scheduler;

/**
 * Schedules job runs with the system; JobManagerConfig leaves it null unless a caller sets one.
 */
public abstract class Scheduler {
}
