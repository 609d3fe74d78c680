package velrano.datatypes;

import velrano.core.AssertionFailed;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.RequestType;
import velrano.pluggable.RemoteException;
import velrano.pluggable.simulator.Container;
import velrano.pluggable.simulator.MonitorQuery;
import velrano.pluggable.simulator.Property;

import com.selbedor.util.NameValueList;

import java.util.Map;

/**
 * This task associates a proxy containing all needed callbacks with the specified request r.
 * By this proxy, the server can manage requests and change the
 * scan time for the monitoring.
 * 
 * @see velrano.pluggable.simulator.MonitorQuery
 */
public class ChannelMonitorQuery extends MonitorQuery {

	/**
	 * process(), the monitor task and getTimerTrigger() fall back to this value when a request
	 * carries no timer.
	 */
	private long defaultTimerTrigger = 1000;
	
	/**
	 * Creates ChannelMonitorQuery task.
	 */
	public ChannelMonitorQuery(Container parent) throws RemoteException {
		super(parent);
	}

	/**
	 * Returns the default timer trigger.
	 */
	public long getDefaultTimerTrigger() throws RemoteException {
		return defaultTimerTrigger;
	}

	/**
	 * Sets the default timer trigger; it must be positive.
	 */
	public void setDefaultTimerTrigger(long defaultTimerTrigger) throws RemoteException {
		if (defaultTimerTrigger <= 0) {
			AssertionFailed af = new AssertionFailed(this, "Invalid 'defaultTimerTrigger' value.");
			af.putValue("defaultTimerTrigger", new Long(defaultTimerTrigger));
			throw af;
		}
		this.defaultTimerTrigger = defaultTimerTrigger;
		setTimer(defaultTimerTrigger);
	}

	/**
	 * @see velrano.pluggable.simulator.MonitorQuery#process(velrano.engine.Request)
	 */
	public void process(Request r) throws RequestException, RemoteException {
		
		assert r != null;

		// A null type is treated as a repeated request. Any other type gets an error set and the
		// request is ended.
		if (r.getRequestType() != null &&
			r.getRequestType() != RequestType.REPEATED_REQUEST) {
			RequestException re = new RequestException(this, "Monitor query only supports repeated requests.", r);
			r.setError(re);
			getDatabase().getRequestCallback().requestEnds(r);
			return;
		} else if (r.getRequestType() == null)
			r.setRequestType(RequestType.REPEATED_REQUEST);

		((Property)getParent()).checkContextProducer(r);
		
		
		long timer = 0;
		Map nvl = r.getProperties();
		if (nvl != null)
		{
			// The key goes through mapName, and the value must be a Long or the cast throws.
			Long ntimer = (Long)nvl.get(getDatabase().mapName("timer"));
			if (ntimer != null)
				timer = ntimer.longValue();
		}
		if (timer == 0)
			timer = defaultTimerTrigger;
		
		// set default timeout
		if (getEnableTimeout() && r.getTimeoutDelta() == 0)
			r.setTimeoutDelta(timer * 2);

		MonitorProxyImpl mpi = new MonitorProxyImpl();
		MonitorTask mt = new MonitorTask(r, (Property)getParent());
		// The task is attached before the proxy is published, so proxy calls never see a null task
		// for this request.
		mpi.task = mt;
		r.setProxy(mpi);

		getDatabase().getRequestCallback().requestStarts(r);
		
	}
	
	// MonitorProxy
	private class MonitorProxyImpl implements MonitorProxy {
		
		MonitorTask task = null;
		
		/**
		 * @see MonitorProxy#destroy()
		 */
		public void destroy() throws RemoteException
		{
			// Every proxy method does nothing while no task is attached.
			if (task == null) return;
			task.cancel();
		}

		/**
		 * @see MonitorProxy#getDefaultTimerTrigger()
		 */
		public long getDefaultTimerTrigger() throws RemoteException
		{
			return ChannelMonitorQuery.this.getDefaultTimerTrigger();
		}

		/**
		 * @see MonitorProxy#getTimerTrigger()
		 */
		public long getTimerTrigger() throws RemoteException
		{
			if (task == null) return 0;
			
			long timer = 0;
			Map nvl = task.getRequest().getProperties();
			if (nvl != null)
			{
				Long ntimer = (Long)nvl.get(getDatabase().mapName("timer"));
				if (ntimer != null)
					timer = ntimer.longValue();
			}
			// Same fallback as process(): a missing or zero timer reads as the default timer trigger.
			if (timer == 0)
				timer = defaultTimerTrigger;
			return timer;
		}

		/**
		 * @see MonitorProxy#resume()
		 */
		public void resume() throws RemoteException
		{
			if (task == null) return;
			task.resume();
		}

		/**
		 * @see MonitorProxy#setTimerTrigger(long)
		 */
		public void setTimerTrigger(long time) throws RemoteException
		{
			if (task == null) return;

			// Negative values are rejected. Zero only suspends, and the stored timer is left
			// unchanged.
			if (time < 0)
			{
				AssertionFailed af = new AssertionFailed(ChannelMonitorQuery.this, "Illegal value for 'setTimerTrigger()'.");
				af.putValue("this", this);
				af.putValue("time", new Long(time));
				throw af;
			}
			
			if (time == 0)
			{
				suspend();
				return;
			}

			// Resumes first so that a suspended monitor runs again at the new period.
			resume();

			Map nvl = task.getRequest().getProperties();
			if (nvl == null)
				task.getRequest().setProperties(new NameValueList(5));
			task.getRequest().getProperties().put(getDatabase().mapName("timer"), new Long(time));
				
			try 
			{
				// remove current task
				task.internalCancel();					
	
				task = new MonitorTask(task.getRequest(), (Property)getParent());
				// Unlike process(), the timeout here follows the new period whatever
				// getEnableTimeout() returns. For example, 500 gives 1000.
				task.getRequest().setTimeoutDelta(time * 2); 
			
			} catch (RequestException re) {
				RemoteException rm = new RemoteException(ChannelMonitorQuery.this,
						"Unable to modify monitor task by changing the value of the timer trigger.", re);
				rm.putValue("this", this);
				rm.putValue("time", new Long(time));
				throw rm;
			}
		}

		/**
		 * @see MonitorProxy#suspend()
		 */
		public void suspend() throws RemoteException
		{
			if (task == null) return;
			task.suspend();
		}
		
	}
	static Class channelMonitorQueryClass;
	static Class classForName(String name) {
		try { return Class.forName(name); } catch (ClassNotFoundException e) { throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e); }
	}
}
