/*
 * setUp builds or joins a MonitorRequest. The MonitorRequest constructor submits the request and
 * blocks until requestStarts hands over the remote MonitorProxy, and join then links this monitor
 * to that proxy. Each response then flows from requestNewResponse, through record into the
 * interceptor, to deliver on every monitor of that request. Membership is guarded twice: the
 * static map's lock covers joining, leaving and sharing decisions, and each request's own lock
 * covers its monitor list. setUp must run before the timer, suspend and resume calls act, and
 * destroy undoes it.
 */
package velrano.datatypes;

import velrano.core.AssertionFailed;
import velrano.engine.Request;
import velrano.engine.RequestCallback;
import velrano.engine.RequestException;
import velrano.engine.RequestInterceptor;
import velrano.engine.RequestType;
import velrano.engine.Response;
import velrano.engine.ResponseType;
import velrano.engine.SimpleRequest;
import velrano.models.LinkListener;
import velrano.models.LinkableLeafNodeLifecycleSupport;
import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteException;
import velrano.pluggable.RemoteInfo;

import com.selbedor.datatypes.DataAccess;
import com.selbedor.datatypes.DynamicValueListener;
import com.selbedor.util.NameValueList;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Client side of a monitor of a property: a repeated "monitor" request whose responses are
 * turned into dynamic value events for one listener. Default monitors (default data access and
 * timer trigger) of a property share one request; a monitor whose timer trigger is changed gets
 * a request of its own. Each value is reported once: the first one and one that differs as
 * changed, an unchanged one as updated while the heartbeat is on; error responses are reported
 * as such.
 */
public class MonitorImpl extends LinkableLeafNodeLifecycleSupport implements Monitor {

	/**
	 * The shared requests of the default monitors, by property.
	 */
	private static Map sharedRequests = new IdentityHashMap();

	/**
	 * The monitored property; it also keys the shared request in sharedRequests.
	 */
	private TypelessProperty owner;

	private Proxy target;

	private RequestInterceptor interceptor;

	private DynamicValueListener listener;

	private DataAccess access;

	private ResponseType expectedType;

	private RemoteInfo parentInfo;

	/**
	 * Null before setUp and after destroy; methods copy it into a local first so a concurrent
	 * destroy cannot null it midway.
	 */
	private MonitorRequest monitorRequest;

	/**
	 * On by default, so unchanged values are reported as updates until switched off.
	 */
	private boolean heartbeat = true;

	/**
	 * True only while this monitor sits on the shared request; once the timer trigger changes it
	 * stays false.
	 */
	private boolean defaultMonitor;

	/**
	 * Makes the very first response count as changed even when it equals the initial null
	 * lastValue.
	 */
	private boolean first = true;

	private Object lastValue;

	/**
	 * Creates a monitor of owner for the listener; setUp starts it.
	 * @param owner the monitored property
	 * @param target the proxy the monitor request is sent to
	 * @param interceptor checks the requests and records their responses in the owner
	 * @param l the listener of the events
	 * @param da the data access the events come from
	 */
	public MonitorImpl(TypelessProperty owner, Proxy target, RequestInterceptor interceptor, DynamicValueListener l, DataAccess da) {
		super(owner, "Monitor");
		this.owner = owner;
		this.target = target;
		this.interceptor = interceptor;
		this.listener = l;
		this.access = da;
		// A listener that also listens for links gets this monitor's link events.
		if (l instanceof LinkListener)
			addLinkListener((LinkListener) l);
	}

	/**
	 * Sets the type of the values asked for, null for the property's own type.
	 */
	public void setExpectedResponseType(ResponseType rt) {
		expectedType = rt;
	}

	/**
	 * Returns the listener of this monitor.
	 */
	public DynamicValueListener getListener() {
		return listener;
	}

	/**
	 * Starts the monitor of the property named parentInfo: joins the shared request of the
	 * default monitors or submits a request of its own.
	 */
	public void setUp(RemoteInfo parentInfo) throws RequestException {
		this.parentInfo = parentInfo;
		// Initializing is fired before the request is built, and initialized only after join
		// succeeds; if building throws, listeners only ever hear the first phase.
		fireLifecycle(0);
		// Identity comparison: only the property's own default access object makes this a default
		// monitor.
		defaultMonitor = access == owner.getDefaultDataAccess();
		MonitorRequest mr = null;
		if (defaultMonitor) {
			// Lookup, creation and add run under the map lock, so two default monitors of one
			// property starting together end up on one request. The request constructor blocks,
			// waiting for the start, while holding that lock.
			synchronized (sharedRequests) {
				mr = (MonitorRequest) sharedRequests.get(owner);
				if (mr == null) {
					// The shared request is built from this monitor's parentInfo and expected
					// type, so later default monitors inherit those settings. If construction
					// throws, nothing is put in the map.
					mr = new MonitorRequest(0);
					sharedRequests.put(owner, mr);
				}
				mr.add(this);
			}
		} else {
			mr = new MonitorRequest(0);
			mr.add(this);
		}
		join(mr);
		fireLifecycle(1);
	}

	/**
	 * Makes mr the request of this monitor and links to its proxy.
	 */
	private void join(MonitorRequest mr) throws RequestException {
		monitorRequest = mr;
		try {
			// The proxy is not null here, because the MonitorRequest constructor throws when none
			// was received.
			initialize(mr.getProxy());
		} catch (RemoteException re) {
			throw new RequestException(this, "Cannot link the monitor to its remote proxy.", mr.request, re);
		}
	}

	/**
	 * Returns true while this monitor shares the request of the default monitors.
	 */
	public boolean isDefault() {
		return defaultMonitor;
	}

	/**
	 * Returns true if unchanged values are reported (as updates).
	 */
	public boolean isHeartbeat() {
		return heartbeat;
	}

	/**
	 * Switches the reporting of unchanged values on or off.
	 */
	public void setHeartbeat(boolean heartbeat) {
		this.heartbeat = heartbeat;
	}

	/**
	 * Returns the period of the monitor in milliseconds.
	 */
	public long getTimerTrigger() {
		// A monitor that is not set up, or is destroyed, reports a period of 0.
		MonitorRequest mr = monitorRequest;
		if (mr == null)
			return 0;
		try {
			return mr.getProxy().getTimerTrigger();
		} catch (RemoteException re) {
			throw new AssertionFailed(this, "Cannot read the timer trigger of the remote monitor.", re);
		}
	}

	/**
	 * Changes the period of the monitor. A monitor sharing its request leaves it for a request of
	 * its own; a monitor alone on its request changes the period of that request.
	 */
	public void setTimerTrigger(long time) {
		MonitorRequest mr = monitorRequest;
		if (mr == null || isDestroyed())
			return;
		boolean alone;
		synchronized (sharedRequests) {
			// Decided under the map lock so a monitor joining or leaving at the same time cannot
			// change the count in between. Example: with two default monitors on one request, the
			// one changing its period sees size 2, leaves, and builds its own request; the other
			// keeps the shared one.
			alone = mr.size() == 1;
			// A lone monitor keeps its request but takes it out of the map, so later default
			// monitors do not join a request whose period now differs.
			if (alone && sharedRequests.get(owner) == mr)
				sharedRequests.remove(owner);
			if (!alone)
				mr.remove(this);
		}
		defaultMonitor = false;
		try {
			if (alone) {
				// Alone, the monitor changes the remote period in place; no new request is made.
				mr.getProxy().setTimerTrigger(time);
				return;
			}
			// The new request asks for this period; a time of 0 or less puts no timer property, so
			// the plug's default period applies.
			MonitorRequest own = new MonitorRequest(time);
			own.add(this);
			join(own);
		} catch (Exception e) {
			AssertionFailed af = new AssertionFailed(this, "Cannot change the timer trigger of the monitor.", e);
			af.putValue("time", new Long(time));
			throw af;
		}
	}

	/**
	 * Stops the events; a monitor alone on its request suspends the request too.
	 */
	public void suspend() throws RemoteException {
		MonitorRequest mr = monitorRequest;
		// The remote monitor is suspended only when no other monitor shares it; otherwise only
		// this monitor goes quiet, because deliver drops responses while suspended.
		if (mr != null && mr.size() == 1)
			mr.getProxy().suspend();
		super.suspend();
	}

	/**
	 * Sends the events again.
	 */
	public void resume() throws RemoteException {
		MonitorRequest mr = monitorRequest;
		// As in suspend, a shared request keeps running and only this monitor's delivery resumes.
		if (mr != null && mr.size() == 1)
			mr.getProxy().resume();
		super.resume();
	}

	/**
	 * Leaves the request (which ends when its last monitor leaves), drops the link and leaves the
	 * property.
	 */
	public void destroy() {
		if (isDestroyed())
			return;
		fireLifecycle(2);
		MonitorRequest mr = monitorRequest;
		// Cleared before leaving, so getTimerTrigger and setTimerTrigger see no request from here
		// on.
		monitorRequest = null;
		if (mr != null) {
			boolean last;
			synchronized (sharedRequests) {
				mr.remove(this);
				// The last monitor to leave removes the request from the map, if it is still the
				// shared one. It cancels the request after the lock is released, so the remote
				// destroy runs outside the map lock.
				last = mr.size() == 0;
				if (last && sharedRequests.get(owner) == mr)
					sharedRequests.remove(owner);
			}
			if (last)
				mr.cancel();
		}
		super.destroy();
		fireLifecycle(3);
	}

	/**
	 * Fires a life cycle phase: 0 initializing, 1 initialized, 2 destroying, 3 destroyed.
	 */
	private void fireLifecycle(int phase) {
		try {
			if (phase == 0)
				lifecycleSupport.fireIncrementalInitializing(null, new LCMonitor());
			else if (phase == 1)
				lifecycleSupport.fireIncrementalInitialized(null, new LCMonitor());
			else if (phase == 2)
				lifecycleSupport.fireIncrementalDestroying(null, new LCMonitor());
			else
				lifecycleSupport.fireIncrementalDestroyed(null, new LCMonitor());
		} catch (Exception e) {
			AssertionFailed af = new AssertionFailed(this, "Cannot inform the listener about the lifecycle phase change.", e);
			af.putValue("phase", new Integer(phase));
		}
	}

	/**
	 * Reports a response to the listener with the event made for it.
	 */
	void deliver(Response rp, DynamicValueEvent e) {
		if (isDestroyed() || isSuspended())
			return;
		// An error, or a response type other than 0, goes to valueErrorResponse and leaves first
		// and lastValue untouched.
		if (rp.getError() != null || rp.getType() != 0) {
			listener.valueErrorResponse(e);
			return;
		}
		Object v = rp.getValueAsObject();
		// Values compare by equals, nulls included. For example, 5.0 then 5.0 gives one
		// valueChanged and then, with the heartbeat on, one valueUpdated; 5.0 then null gives two
		// changes.
		boolean changed = first || (v == null ? lastValue != null : !v.equals(lastValue));
		first = false;
		lastValue = v;
		if (changed)
			listener.valueChanged(e);
		else if (heartbeat)
			listener.valueUpdated(e);
	}

	/**
	 * Reports the start (true) or the end (false) of a timeout of the request r.
	 */
	void deliverTimeout(Request r, boolean starts) {
		// Timeouts are still reported while suspended, unlike responses.
		if (isDestroyed())
			return;
		if (starts)
			listener.valueTimeoutStarts(createEvent(r));
		else
			listener.valueTimeoutStops(createEvent(r));
	}

	private DynamicValueEvent createEvent(Request r) {
		// Each event is an anonymous subclass whose getMonitor returns this monitor, so a listener
		// can tell which monitor an event came from.
		return new DynamicValueEvent(access, owner, r) {
			public Monitor getMonitor() {
				return MonitorImpl.this;
			}
		};
	}

	/**
	 * Returns the state of the monitor.
	 */
	public String toString() {
		return "MonitorImpl = { owner='" + owner.getUniqueName() + "' default=" + defaultMonitor
			+ " heartbeat=" + heartbeat + " destroyed=" + isDestroyed() + " }";
	}

	/**
	 * One repeated monitor request and the monitors that receive its responses.
	 */
	private class MonitorRequest implements RequestCallback {

		private SimpleRequest request;

		private MonitorProxy proxy;

		/**
		 * Guarded by this request's lock; getMonitors copies it so callbacks run without holding
		 * the lock.
		 */
		private ArrayList monitors = new ArrayList();

		/**
		 * Set when the request ends on a timeout and cleared by the next response, so each
		 * timeout's start and stop are reported once.
		 */
		private boolean timedOut = false;

		private boolean cancelled = false;

		/**
		 * Set by requestStarts; the constructor waits on this object until it is set.
		 */
		private boolean started = false;

		/**
		 * Submits the monitor request with the given period, 0 for the default one.
		 */
		MonitorRequest(long timer) throws RequestException {
			request = owner.getDatabase().createSimpleRequest(false);
			request.setProxy(target);
			NameValueList nvl = new NameValueList(3);
			nvl.put("velrano.models.channel.LATEST_VALUE_KEY", owner);
			if (expectedType != null)
				nvl.put("type", expectedType);
			// A timer of 0 or less leaves the period to the plug.
			if (timer > 0)
				nvl.put("timer", new Long(timer));
			request.setProperties(nvl);
			request.setRequestType(RequestType.REPEATED_REQUEST);
			request.setTarget(parentInfo.createQuery("monitor"));
			request.setRequestCallback(this);
			// The interceptor checks the request before it is submitted.
			if (interceptor != null)
				interceptor.checkRequestBeforeSubmittal(request);
			owner.getDatabase().submitRequest(request);
			// A submit error is thrown at once, without waiting for a start.
			if (request.getError() != null)
				throw request.getError();
			synchronized (this) {
				// Waits in steps of one second until requestStarts has run or the request has
				// ended; an interrupt stops the wait early. The timed wait also covers a notify
				// sent before this thread began waiting.
				while (!started && request.getRequestStatus() != Request.ENDED) {
					try {
						wait(1000);
					} catch (InterruptedException ie) {
						break;
					}
				}
			}
			// The proxy is set only when the started request's proxy is a MonitorProxy, so a start
			// with another proxy, an end before starting, or an interrupt all end here.
			if (proxy == null)
				throw new RequestException(MonitorImpl.this, "The plug did not start the monitor request.", request);
		}

		MonitorProxy getProxy() {
			return proxy;
		}

		synchronized void add(MonitorImpl m) {
			monitors.add(m);
		}

		synchronized void remove(MonitorImpl m) {
			monitors.remove(m);
		}

		synchronized int size() {
			return monitors.size();
		}

		/**
		 * Returns a copy so listeners run without this lock; a monitor removed meanwhile may still
		 * receive the current response.
		 */
		private synchronized MonitorImpl[] getMonitors() {
			MonitorImpl[] m = new MonitorImpl[monitors.size()];
			monitors.toArray(m);
			return m;
		}

		/**
		 * Ends the remote monitor.
		 */
		void cancel() {
			// Marked before the remote destroy, so the requestEnds that follows is not reported as
			// a timeout.
			cancelled = true;
			try {
				proxy.destroy();
			} catch (RemoteException re) {
				AssertionFailed af = new AssertionFailed(MonitorImpl.this, "Cannot destroy the remote monitor.", re);
				af.putValue("request", request);
			}
		}

		public void requestStarts(Request r) {
			synchronized (this) {
				started = true;
				if (r.getProxy() instanceof MonitorProxy)
					proxy = (MonitorProxy) r.getProxy();
				notifyAll();
			}
		}

		public void requestNewResponse(Response rp) {
			MonitorImpl[] m = getMonitors();
			// With no monitors left the response is still recorded once as the owner's latest
			// value.
			if (m.length == 0)
				record(rp);
			// The first response after a timeout first tells every monitor that the timeout has
			// stopped.
			if (timedOut) {
				timedOut = false;
				for (int i = 0; i < m.length; i++)
					m[i].deliverTimeout(request, false);
			}
			for (int i = 0; i < m.length; i++) {
				// a listener may put requests of its own: the response is the latest value again
				// for each monitor
				record(rp);
				m[i].deliver(rp, m[i].createEvent(request));
			}
		}

		/**
		 * Records the response as the latest value of the property.
		 */
		private void record(Response rp) {
			if (interceptor == null)
				return;
			try {
				interceptor.checkRequestAfterSubmittal(request);
			} catch (RequestException re) {
				AssertionFailed af = new AssertionFailed(MonitorImpl.this, "Cannot record the monitor response.", re);
				af.putValue("rp", rp);
			}
		}

		public void requestEnds(Request r) {
			synchronized (this) {
				// Wakes the constructor if the request ends without ever starting.
				notifyAll();
			}
			// No timeout is reported after cancel, for a request whose timeout is 0, or twice in a
			// row.
			if (cancelled || r.getTimeout() == 0 || timedOut)
				return;
			timedOut = true;
			MonitorImpl[] m = getMonitors();
			for (int i = 0; i < m.length; i++)
				m[i].deliverTimeout(request, true);
		}
	}
}
