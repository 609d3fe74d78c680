package com.selbedor.util;

/**
 * Task that a scheduler runs, once or repeatedly every getInterval() milliseconds, until it is
 * canceled.
 */
public interface SchedulerTask extends Runnable {
	/**
	 * Stops further runs of this task.
	 */
	void cancel();

	/**
	 * Returns the period between runs in milliseconds; 0 for a task that runs once.
	 */
	long getInterval();

	/**
	 * Returns true once the task was canceled.
	 */
	boolean isCanceled();

	/**
	 * Returns a name for the task.
	 */
	String getTaskName();
}
