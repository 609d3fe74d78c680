package velrano.datatypes;

import velrano.engine.CompletionException;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.pluggable.RemoteException;
import velrano.pluggable.simulator.Container;
import velrano.pluggable.simulator.Property;
import velrano.pluggable.simulator.Query;

import com.selbedor.util.SchedulerTask;

/**
 * This query asynchronously provides a value for a property.
 * It reads the current value of a property without scheduling a
 * subscription. Upon arrival of get request, a task is scheduled
 * for asynchronous execution after a delay.
 */
public class GetAsyncQuery extends Query implements Constants {

	/**
	 * Creates a new <code>GetAsyncQuery</code>
	 * with the mapped name of "get_async".
	 * @param parent the parent of this <code>Entity</code>
	 * @exception RemoteException thrown when the query
	 *	cannot be created in the parent.
	 */
	public GetAsyncQuery(Container parent)
		throws RemoteException {
		super(parent.getDatabase().mapName("get_async"),parent);
	}

	/**
	 * Delay in milliseconds before the scheduled task
	 * processes a <code>Request</code>.
	 */
	private long delay = 500;

	/**
	 * Provides a logic of this <code>Query</code>.
	 * Adds request as a task with specified <code>delay</code>.
	 * The task gets the property and stores the value
	 * in the response.
	 *
	 * @param r the request.
	 * @exception RemoteException thrown on remote failure.
	 * @exception RequestException thrown when request is or
	 *	request context is illegal.
	 */
	public void process(Request r)
		throws RemoteException, RequestException {

		assert(r != null);

		// Every early return below pairs this call with requestEnds. The scheduled path reports
		// only through requestNewResponse in GetTask.
		getDatabase().getRequestCallback().
			requestStarts(r);

		// check for request type
		if(r.getRequestType() != null && r.getRequestType() == RequestType.REPEATED_REQUEST) {
			RequestException re = new RequestException(this,"'GetQuery' allows only single requests.",r);
			r.setError(re);
			getDatabase().getRequestCallback().requestEnds(r);
			return;
		} else {
			if (r.getRequestType() == null) r.setRequestType(RequestType.SINGLE_REQUEST);
		}

		Object[] params  = r.getParameters();

		// The context is checked on the request here, and again on the response in GetTask.
		getProperty().checkContextProducer(r);

		// check parameters size
		if(!(params == null || params.length == 0)) {
			RequestException re = new RequestException(this,
				"Get query allows no parameters, but they were supplied.",r);
			re.putValue("params",params);
			r.setError(re);
			getDatabase().getRequestCallback().requestEnds(r);
			return;
		}

		// process returns at once. The property value is read when the task runs, delay
		// milliseconds later, not when the request arrives.
		getDatabase().schedule(new GetTask(r),delay,false);
	}

	/**
	 * Initializes the query.
	 *
	 * <p>The query can only be installed in <code>Property</code>
	 * since it can query only the values of property entities.
	 *
	 * @exception RemoteException thrown if parent is not a type
	 *	of <code>Property</code>.
	 */
	public void initialize() throws RemoteException {
		super.initialize();

		// check parent class
		if(!(this.getParent() instanceof velrano.pluggable.simulator.Property)) {
			RemoteException re = new RemoteException(this,
				"Get query can only be installed in entities of type \'Property\'.");
			re.putValue("getParent()",this.getParent());
			throw(re);
		}
	}

	/**
	 * Gets property.
	 *
	 * @return <code>Property</code> - parent where
	 *	query is installed.
	 */
	protected Property getProperty() {
		return((Property)this.getParent());
	}

	/**
	 * Sets the delay.
	 *
	 * @param delay the delay in milliseconds.
	 * @see #delay
	 */
	public void setDelay(long delay) {
		// Negative delays are rejected only when assertions are enabled.
		assert(delay>=0);
		this.delay = delay;
	}

	/**
	 * Gets the delay.
	 *
	 * @return returns delay in milliseconds.
	 * @see #delay
	 */
	public long getDelay() {
		return(delay);
	}

    /**
     * Task which is scheduled with execution with specified
     * delay. Upon execution of this task value of the property
     * is retrieved, inserted in a response and forwarded to consumer.
     */
    private class GetTask implements SchedulerTask {
		/**
		 * The associated request.
		 */
		private Request r = null;

		/**
		 * The constructor.
		 * @param r the request.
		 */
		public GetTask(Request r) {
			assert(r != null);
			this.r = r;
		}

		/**
		 * Gets the current value of the property and stores
		 * it in the response.
		 * Adds reponse to the request and notifies requestCallback.
		 */
		public void run() {

			Property p = getProperty();

			Response rp = p.createResponseForType(r,
				p.getType(),0,0,0);

			// A failed read still produces a response carrying the error and notifies the
			// callback, so the consumer gets a reply in either case.
			try {
				rp.setValueAsObject(p.getValue());
			} catch(RemoteException re) {
				CompletionException ce = new CompletionException(GetAsyncQuery.this,
					"Failed to get the value of the property in 'GetQuery'.",r,re);
				re.putValue("getProperty()",p);
				rp.setError(ce);
				r.addResponse(rp);
				getDatabase().getRequestCallback().requestNewResponse(rp);
				return;
			}

			p.checkContextProducer(rp);

			r.addResponse(rp);
			getDatabase().getRequestCallback().
				requestNewResponse(rp);
		}

		/**
		 * This task can not be cancelled.
		 */
		public void cancel() {
		}

		/**
		 * Returns the interval of execution.
		 */
		public long getInterval() {
			return(0);
		}

		/**
		 * Not cancelled.
		 */
		public boolean isCanceled() {
			return(false);
		}

		/**
		 * Gets the name of this task.
		 */
		public String getTaskName() {
			return "GetQuery";
		}
    }
}
