/*
 * Simulated "set_async" query. process checks a request on the calling thread and either ends it
 * at once with an error or hands a SetTask to the database scheduler. That task later writes the
 * value and sends one VOID response. Every request is first announced through requestStarts, and
 * each rejection ends it through fail.
 */
package velrano.datatypes;

import velrano.engine.CompletionException;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.engine.ResponseType;
import velrano.pluggable.RemoteException;
import velrano.pluggable.simulator.Container;
import velrano.pluggable.simulator.Property;
import velrano.pluggable.simulator.Query;

import com.selbedor.util.SchedulerTask;

/**
 * This query asynchronously sets the value of a property. Upon arrival of a set request, a task
 * is scheduled that sets the value after a delay and answers with an empty response.
 */
public class SetAsyncQuery extends Query implements Constants {

	/**
	 * Delay in milliseconds before the scheduled task sets the value.
	 */
	private long delay = 500;

	/**
	 * Creates the query with the mapped name of "set_async".
	 * @param parent the property.
	 * @throws RemoteException if the query cannot be created in the parent.
	 */
	public SetAsyncQuery(Container parent) throws RemoteException {
		super(parent.getDatabase().mapName("set_async"), parent);
	}

	/**
	 * Checks the request (single, one parameter, writable property) and schedules the set.
	 */
	public void process(Request r) throws RemoteException, RequestException {
		// The start is announced before any check, so even a rejected request is reported as
		// started and then ended.
		getDatabase().getRequestCallback().requestStarts(r);
		if (r.getRequestType() == RequestType.REPEATED_REQUEST) {
			fail(r, new RequestException(this, "'SetAsyncQuery' allows only single requests.", r));
			return;
		}
		// A request with no type is treated as a single request.
		if (r.getRequestType() == null)
			r.setRequestType(RequestType.SINGLE_REQUEST);
		Property p = getProperty();
		p.checkContextProducer(r);
		Object[] params = r.getParameters();
		// Null, or e.g. two parameters, is rejected; only params[0] is ever written.
		if (params == null || params.length != 1) {
			RequestException re = new RequestException(this, "Set query needs exactly one parameter, the value.", r);
			re.putValue("params", params);
			fail(r, re);
			return;
		}
		if (!p.isWritable()) {
			RequestException re = new RequestException(this, "The simulated property is not writable.", r);
			re.putValue("getProperty()", p);
			fail(r, re);
			return;
		}
		// The value is written after the delay, 500 ms unless setDelay changed it; this method
		// returns before the write.
		getDatabase().schedule(new SetTask(r, params[0]), delay, false);
	}

	/**
	 * Checks that the query is installed in a <code>Property</code>.
	 */
	public void initialize() throws RemoteException {
		super.initialize();
		// Installation in any other container fails here, so once initialized, getProperty's cast
		// can assume a Property.
		if (!(getParent() instanceof Property)) {
			RemoteException re = new RemoteException(this, "Set query can only be installed in entities of type 'Property'.");
			re.putValue("getParent()", getParent());
			throw re;
		}
	}

	/**
	 * Ends the request with the error.
	 */
	private void fail(Request r, RequestException re) {
		r.setError(re);
		// The error is set before requestEnds, so the callback sees it.
		getDatabase().getRequestCallback().requestEnds(r);
	}

	/**
	 * Returns the property this query writes.
	 */
	protected Property getProperty() {
		return (Property) getParent();
	}

	/**
	 * Sets the delay in milliseconds.
	 */
	public void setDelay(long delay) {
		this.delay = delay;
	}

	/**
	 * Returns the delay in milliseconds.
	 */
	public long getDelay() {
		return delay;
	}

	/**
	 * Task that sets the value and answers the request.
	 */
	private class SetTask implements SchedulerTask {

		private Request r;

		private Object value;

		SetTask(Request r, Object value) {
			this.r = r;
			this.value = value;
		}

		public void run() {
			Property p = getProperty();
			// The response is stamped with the time the task runs, before the write is tried.
			Response rp = getDatabase().getRequestResponseFactory().createResponse(ResponseType.VOID, r, 0, 0, System.currentTimeMillis());
			try {
				p.setValue(value);
			} catch (RemoteException re) {
				CompletionException ce = new CompletionException(SetAsyncQuery.this, "Failed to set the value of the property in 'SetAsyncQuery'.", r, re);
				ce.putValue("getProperty()", p);
				rp.setError(ce);
			}
			p.checkContextProducer(rp);
			r.addResponse(rp);
			// The response is added to the request before the callback is told about it.
			getDatabase().getRequestCallback().requestNewResponse(rp);
		}

		/**
		 * This task cannot be cancelled.
		 */
		public void cancel() {
		}

		/**
		 * Reports no repeat interval.
		 */
		public long getInterval() {
			return 0;
		}

		public boolean isCanceled() {
			return false;
		}

		public String getTaskName() {
			return "SetAsyncQuery";
		}
	}
}
