/*
 * Base for scheduler tasks bound to a database and a request. Subclasses supply run, getInterval
 * and the task name, while cancellation is a single flag kept here.
 */
package velrano.pluggable.simulator;

import velrano.engine.Request;

import com.selbedor.util.SchedulerTask;

/**
 * Task scheduled on the simulator database to answer a request, once or repeatedly,
 * until it is cancelled.
 */
public abstract class RequestTask implements SchedulerTask {

	/**
	 * Database the task is scheduled on.
	 */
	protected DatabaseProxyImpl database;

	/**
	 * The request answered.
	 */
	protected Request request;

	/**
	 * Volatile because cancel may be called from a thread other than the one polling isCanceled;
	 * once set it is never cleared.
	 */
	private volatile boolean canceled = false;

	/**
	 * @param database database the task is scheduled on.
	 * @param request the request answered.
	 */
	public RequestTask(DatabaseProxyImpl database, Request request) {
		this.database = database;
		this.request = request;
	}

	/**
	 * @return database the task is scheduled on.
	 */
	public DatabaseProxyImpl getDatabase() {
		return database;
	}

	/**
	 * @return the request answered.
	 */
	public Request getRequest() {
		return request;
	}

	/**
	 * Stops further runs of this task.
	 * @see com.selbedor.util.SchedulerTask#cancel()
	 */
	public void cancel() {
		canceled = true;
	}

	/**
	 * @see com.selbedor.util.SchedulerTask#isCanceled()
	 */
	public boolean isCanceled() {
		return canceled;
	}
}
