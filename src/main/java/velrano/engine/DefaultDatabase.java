/*
 * Routes requests to plugs and tracks each one until it ends. submitRequest moves a request from
 * CREATED to SUBMITTED, records it as pending, finds the plug, arms the timeout and calls the
 * plug. The plug reports back through the shared CALLBACK, which updates status and timeout and
 * then forwards to the request's own callback under the DELIVERY lock. end and timedOut set ENDED
 * and wake blocked submitters, and destroy ends whatever is still pending.
 */
package velrano.engine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import velrano.framework.ApplicationContext;
import velrano.pluggable.Plug;

/**
 * The {@link Database} of an application context: routes each request to the plug
 * named by its target, follows it through the request callbacks and times it out.
 * <p>Timeout: when the timeout delta of a request passes after its submittal or last
 * response without a (further) response, the request gets {@link Request#getTimeout()}
 * set to that time and its callback is told <code>requestEnds</code>. A single request is
 * then ended; a repeated one stays started and its next response clears the timeout.
 * A response coming after the timeout is still added and reported.
 * <p>The callbacks set on the requests are called one at a time (from any thread).
 */
public class DefaultDatabase implements Database {

	/**
	 * A single daemon timer shared by all databases; every timeout runs on its one thread, so a
	 * slow callback there delays the others.
	 */
	private static final Timer TIMER = new Timer(true);

	/** Lock making the calls of request callbacks one at a time. */
	private static final Object DELIVERY = new Object();

	/**
	 * Shared by all databases; it finds the owning database through each request's database field.
	 */
	private static final RequestCallback CALLBACK = new RequestCallback() {

		public void requestStarts(Request r) {
			DefaultSimpleRequest dr = (DefaultSimpleRequest) r;
			synchronized (dr) {
				// Status only moves forward, so a request already ENDED is never set back to
				// STARTED.
				if (dr.status < Request.STARTED)
					dr.status = Request.STARTED;
			}
			if (dr.callback != null)
				synchronized (DELIVERY) {
					dr.callback.requestStarts(r);
				}
		}

		public void requestNewResponse(Response rp) {
			DefaultSimpleRequest dr = (DefaultSimpleRequest) rp.getRequest();
			// A repeated request stays alive while responses keep arriving: each response clears
			// the timeout and restarts the timer. Any other type ends on its first response.
			if (dr.getRequestType() == RequestType.REPEATED_REQUEST) {
				synchronized (dr) {
					dr.timeout = 0;
				}
				dr.database.armTimeout(dr);
			} else
				dr.database.end(dr);
			if (dr.callback != null)
				synchronized (DELIVERY) {
					dr.callback.requestNewResponse(rp);
				}
		}

		// Ends coming from the plug, from fail and from destroy all pass through here.
		public void requestEnds(Request r) {
			DefaultSimpleRequest dr = (DefaultSimpleRequest) r;
			dr.database.end(dr);
			if (dr.callback != null)
				synchronized (DELIVERY) {
					dr.callback.requestEnds(r);
				}
		}
	};

	private static final RequestResponseFactory FACTORY = new RequestResponseFactory() {

		public Response createResponse(ResponseType rt, Request r, int type, int code, long time) {
			if (rt == ResponseType.DOUBLE)
				return new DefaultResponse.Double(r, type, code, time);
			if (rt == ResponseType.LONG)
				return new DefaultResponse.Long(r, type, code, time);
			return new DefaultResponse(rt, r, type, code, time);
		}
	};

	private ApplicationContext context;
	private boolean destroyed;
	private boolean suspended;
	/**
	 * Submitted but not yet ended requests, which destroy ends; guarded by this database's lock.
	 */
	private HashSet pending = new HashSet();

	/** @param context the context whose plugs serve the requests */
	public DefaultDatabase(ApplicationContext context) {
		this.context = context;
	}

	/** @see Database#createSimpleRequest(boolean) */
	public SimpleRequest createSimpleRequest(boolean blocking) {
		return new DefaultSimpleRequest(this, blocking);
	}

	/** @see Database#submitRequest(SimpleRequest) */
	public void submitRequest(SimpleRequest r) throws RequestException {
		DefaultSimpleRequest dr = (DefaultSimpleRequest) r;
		synchronized (this) {
			// Suspension only refuses new submittals, and requests already pending continue.
			if (destroyed || suspended)
				throw new RequestException(this, destroyed ? "The database is destroyed." : "The database is suspended.", r);
			// A request can be submitted only once, while it is still CREATED.
			if (dr.status != Request.CREATED)
				throw new RequestException(this, "The request was already submitted.", r);
			dr.status = Request.SUBMITTED;
			pending.add(dr);
		}
		// A null target or an unknown plug name ends the request with an error instead of
		// throwing; the caller finds it through getError.
		Plug plug = r.getTarget() == null ? null : context.getPlug(r.getTarget().getPlugName());
		if (plug == null) {
			RequestException re = new RequestException(this, "No plug serves the target of the request.", r);
			re.putValue("target", r.getTarget());
			fail(dr, re);
			// Returns before the blocking wait because fail has already ended the request.
			return;
		}
		// Armed before process so that a plug that hangs inside process is still timed out.
		armTimeout(dr);
		try {
			plug.process(r);
		} catch (RequestException e) {
			fail(dr, e);
		} catch (Exception e) {
			RequestException re = new RequestException(this, "The plug failed to process the request.", r, e);
			re.putValue("plug", plug.getName());
			fail(dr, re);
		}
		// The loop re-checks status after every wake-up. Both end and timedOut notify, and destroy
		// reaches end for every pending request.
		if (r.isBlocking())
			synchronized (dr) {
				while (dr.status != Request.ENDED && !destroyed)
					try {
						dr.wait();
					} catch (InterruptedException e) {
						// On interrupt the submitter returns while the request keeps running.
						return;
					}
			}
	}

	private void fail(DefaultSimpleRequest dr, RequestException e) {
		// The error is set before the end is reported, so callbacks already see it.
		dr.setError(e);
		CALLBACK.requestEnds(dr);
	}

	/**
	 * Ends a request: no timeout any more, waiters released.
	 * @param dr the request
	 */
	private void end(DefaultSimpleRequest dr) {
		// Status and notification happen under the request lock, and pending is changed under the
		// database lock; the two locks are never held together here.
		synchronized (dr) {
			dr.status = Request.ENDED;
			if (dr.timeoutTask != null)
				dr.timeoutTask.cancel();
			dr.notifyAll();
		}
		synchronized (this) {
			pending.remove(dr);
		}
	}

	/**
	 * (Re)starts the timeout of a request from now.
	 * @param dr the request
	 */
	void armTimeout(final DefaultSimpleRequest dr) {
		synchronized (dr) {
			if (dr.timeoutTask != null)
				dr.timeoutTask.cancel();
			dr.timeoutTask = null;
			// A delta of 0 or less means no timeout, and an ended request is never rearmed.
			if (dr.timeoutDelta <= 0 || dr.status == Request.ENDED)
				return;
			dr.timeoutTask = new TimerTask() {
				public void run() {
					timedOut(dr, this);
				}
			};
			// With a delta of 5000, the task fires 5 s from now unless it is cancelled or
			// replaced.
			TIMER.schedule(dr.timeoutTask, dr.timeoutDelta);
		}
	}

	private void timedOut(DefaultSimpleRequest dr, TimerTask task) {
		synchronized (dr) {
			// Discards a stale run: after a rearm or an end, timeoutTask no longer equals this
			// task.
			if (dr.timeoutTask != task || dr.status == Request.ENDED)
				return;
			// Records the moment of the timeout; a repeated request keeps its status, and its next
			// response resets this to 0.
			dr.timeout = System.currentTimeMillis();
			dr.timeoutTask = null;
			if (dr.getRequestType() != RequestType.REPEATED_REQUEST) {
				dr.status = Request.ENDED;
				dr.notifyAll();
			}
		}
		if (dr.status == Request.ENDED)
			synchronized (this) {
				pending.remove(dr);
			}
		// The request's callback is told directly rather than through CALLBACK, so a repeated
		// request is not ended by its timeout.
		if (dr.callback != null)
			synchronized (DELIVERY) {
				try {
					dr.callback.requestEnds(dr);
				} catch (RuntimeException e) {
					// the shared timer thread must keep serving the other requests
					e.printStackTrace();
				}
			}
	}

	/** @see Database#isDestroyed() */
	public synchronized boolean isDestroyed() {
		return destroyed;
	}

	/** @param suspended if <code>true</code> submittals fail */
	public synchronized void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	/** @see Database#getRequestCallback() */
	public RequestCallback getRequestCallback() {
		return CALLBACK;
	}

	/** @see Database#getRequestResponseFactory() */
	public RequestResponseFactory getRequestResponseFactory() {
		return FACTORY;
	}

	/** Ends all pending requests (their callbacks are told) and refuses new ones. */
	public void destroy() {
		ArrayList l;
		synchronized (this) {
			destroyed = true;
			// A copy is needed because each requestEnds call removes its request from pending
			// through end.
			l = new ArrayList(pending);
		}
		for (int i = 0; i < l.size(); i++)
			CALLBACK.requestEnds((Request) l.get(i));
	}
}
