package velrano.pluggable.simulator;

import velrano.engine.CompletionException;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.pluggable.RemoteException;

import java.util.Map;

/**
 * Simulated entity that represents a monitor action of a simulated property.
 * 
 */
public class MonitorQuery extends Query {

	/**
	 * Monitor period timer.
	 */
	protected long timer = 0;

	/**
	 * Flag that signals if records are being produced.
	 * @see MonitorTask#suspend()
	 * @see MonitorTask#resume()
	 */
	protected boolean suspended = false;
	
	/**
	 * Flag that signals if requests for this monitor will eventually 
	 * timeout.
	 */
	private boolean enableTimeout = false;
	
	/**
	 * Length of chronological history list.
	 */
	private int length = 100;
	
	/**
	 * Constructs simulated entity that records the value of the property.
	 *  
	 * @param parent
	 * @throws RemoteException
	 */
	public MonitorQuery(Container parent) throws RemoteException {
		// The query is registered under the database's mapped form of "monitor".
		super(parent.getDatabase().mapName("monitor"), parent);
	}

	/** 
	 * @see velrano.pluggable.packet.GenericRequestProcessor#process(Request)
	 */
	public void process(Request r) throws RequestException, RemoteException {
		assert r != null;

		// extract the monitor timer, if there is one
		Map nvl = r.getProperties();
		if (nvl != null)
		{
			// The timer parameter must be a Long. It is stored in the query's field, so later
			// requests without it reuse the last value.
			Long ntimer = (Long)nvl.get(getDatabase().mapName("timer"));
			// A zero timer falls back to 1000 ms. With timeout enabled and no timeout on the
			// request, the timeout becomes twice the period, e.g. 2000 ms for the default.
			if (ntimer != null)
				timer = ntimer.longValue();
		}

		// default monitor timer
		if (timer == 0)
			timer = 1000;	// one second default

		// enable timeout if indicated
		if (getEnableTimeout() && r.getTimeoutDelta() == 0)
			r.setTimeoutDelta(2*timer);
		
		// notify request start
		getDatabase().getRequestCallback().requestStarts(r);
		
		if (r.getRequestType() != null)
		{
			// Only repeated requests are accepted; a request with no type is made repeated below.
			if (r.getRequestType() != RequestType.REPEATED_REQUEST)
			{
				RequestException re = new RequestException(this, "Monitor query only supports repeated requests.", r);
				r.setError(re);

				// notify request end
				getDatabase().getRequestCallback().requestEnds(r);

				return;
			}
		} else
			// set request type
			r.setRequestType(RequestType.REPEATED_REQUEST);
		
		getProperty().checkContextProducer(r);
		
		// start monitor task
		new MonitorTask(r, getProperty());
	}

	/**
	 * Get property.
	 * @return property or <code>null</code> if parent property does not exist.
	 */
	protected Property getProperty()
	{
		// The cast relies on initialize() having rejected any parent that is not a Property.
		return (Property)getParent();
	}

	/** 
	 * @see velrano.pluggable.simulator.Entity#initialize()
	 */
	public void initialize() throws RemoteException {
		super.initialize();
		
		// only property can contain monitor query
		if (!(getParent() instanceof Property))
		{
			// Checked here so that every later getProperty() cast succeeds.
			RemoteException re = new RemoteException(this, 
				"Monitor query can only be installed in entities of type 'Property'.");
			re.putValue("getParent()", getParent());
			re.putValue("getName()", getName());
			throw re;
		}
	}

	/**
	 * Sets period timer.
	 * 
	 * @param timer
	 */
	public void setTimer(long timer) {
		// A zero period would be replaced by the 1000 ms default in process() anyway.
		assert timer > 0;
		this.timer = timer;
	}

	/**
	 * Gets period timer.
	 * 
	 * @return period timer.
	 */
	public long getTimer() {
		return timer;
	}
	
	/**
	 * Resolves if requests for this monitor time out.
	 * 
	 * @return <code>true</code> if timeout is enabled, <code>false</code> otherwise.
	 */
	public boolean getEnableTimeout()
	{
		return enableTimeout;
	}
	
	/**
	 * Enables timeout.
	 * 
	 * @param enableTimeout Sets if requests for this monitor time out.
	 */
	public void setEnableTimeout(boolean enableTimeout)
	{
		this.enableTimeout = enableTimeout;
	}

	/** 
	 * Sets new history length.
	 *
	 * @param length new length.
	 */
	public void setHistoryLength(int length)
	{
		this.length = length;
	}
	
	/** 
	 * Gets history length.
	 *
	 * @return history length.
	 */
	public int getHistoryLength()
	{
		return length;
	}

	/**
	 * Timer task (detached thread) that periodicaly executes read 
	 * property and adds a response to a request.
	 * 
	 */
	public class MonitorTask extends RequestTask 
	{
		
		private Property p = null;
		private long monitorTimer;

		/**
		 * Create timer task.
		 *  
		 * @param r request.
		 * @param p probe property.
		 * @throws RequestException
		 */
		public MonitorTask(Request r, Property p) throws RequestException {
			// Constructing the task schedules it, so there is no separate start call.
			super(MonitorQuery.this.getDatabase(), r);
			assert p != null;
			assert r != null;

			this.p = p;
			monitorTimer = MonitorQuery.this.timer;

			// extract the monitor timer, if there is one
			Map nvl = r.getProperties();
			if (nvl != null)
			{
				// A timer in the request overrides the query's period, otherwise the value set
				// through setTimer is used. Scheduling gets half the period, e.g. 500 for the default
				// 1000 ms.
				Long ntimer = (Long)nvl.get(MonitorQuery.this.getDatabase().mapName("timer"));
				if (ntimer != null)
					monitorTimer = ntimer.longValue();
			}

			// default monitor timer
			if (monitorTimer == 0)
				monitorTimer = 1000;	// one second default

			// schedule with half the interval
			MonitorQuery.this.getDatabase().schedule(this, monitorTimer/2, true);
		}
		
		/**
		 * Run this task.
		 * 
		 * @see java.lang.Runnable#run()
		 */
		public void run()
		{
			assert this.request != null;
			assert this.p != null;
			assert this.database != null;
			
			// task is suspended or not
			if (suspended)
				return;
			
			// This local shadows the field: the value is read from the current parent, not from
			// the property the task was created with.
			Property p = getProperty();
			
			// create a new response
			Response rp = p.createResponseForType(this.request, p.getType(),
				                                  0, 0, System.currentTimeMillis());

			p.checkContextProducer(rp);

			try
			{
				// A failed read ends the whole request with an error response; a successful read
				// only adds a response and leaves the request open.
				rp.setValueAsObject(p.getValue());
			} catch (Exception re)
			{
				CompletionException ce = new CompletionException(MonitorQuery.this, 
					"Failed to get the value of the property in 'MonitorQuery'.", this.request, re);
				ce.putValue("rp", rp);
				ce.putValue("getProperty()", p);
				rp.setError(ce);		

				// add response
				this.request.addResponse(rp);

				// notify request end
				MonitorQuery.this.getDatabase().getRequestCallback().requestEnds(this.request);

				return;
			}
			
			// add response
			this.request.addResponse(rp);
			
			// notify new response
			MonitorQuery.this.getDatabase().getRequestCallback().
				requestNewResponse(rp);
		}
		
		/** 
		 * @see velrano.pluggable.packet.GenericRequestCancellation#cancel()
		 */
		public void cancel()
		{
			// cancel() notifies requestEnds, while internalCancel() does not.
			super.cancel();

			// notify request end
			MonitorQuery.this.getDatabase().getRequestCallback().requestEnds(this.request);
		}

		/** 
		 * @see velrano.pluggable.packet.GenericRequestCancellation#modify()
		 */
		public void modify() throws RequestException
		{
			// The old task is cancelled without requestEnds, so the request stays open while the
			// new task re-reads its period and schedules itself.
			super.cancel();

			// modification of the task
			new MonitorTask(request, this.p);
		}
		
		/** 
		 * Suspends any actions produced by this task.
		 * No response can be generated while this task is suspended.
		 */
		public void suspend()
		{
			// The flag belongs to the enclosing query, so suspending one task silences every task
			// of this monitor.
			suspended = true;
		}

		/** 
		 * Resumes any actions produced by this task.
		 * Responses can be again generated after this call.
		 */
		public void resume()
		{
			suspended = false;
		}
		
		/** 
		 * Cancels the task, but without issuing requestEnd() callback to the database.
		 * This method also does not attempt to remove data structires in the link.
		 * 
		 * @see velrano.pluggable.packet.GenericRequestCancellation#cancel()
		 */
		public void internalCancel()
		{
			super.cancel();
		}

		/** 
		 * @see velrano.pluggable.simulator.RequestTask#getInterval()
		 */
		public long getInterval()
		{
			// This is the full period, although the first schedule call used half of it.
			return monitorTimer;
		}
		
		/** 
		 * @see velrano.pluggable.simulator.RequestTask#getTaskName()
		 */
		public String getTaskName()
		{
			return "MonitorTask";
		}
		
	} // class MonitorTask

}
