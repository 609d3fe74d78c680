/*
 * State of one request in a DefaultDatabase. Callers set the target, parameters, properties,
 * proxy, type and expected response type before submitting. The database then drives the
 * package-private status, timeout and timer fields, mostly under this object's lock, and waits and
 * notifies on this object. Only the last response is kept, while every response is counted.
 */
package velrano.engine;

import java.util.Map;
import java.util.TimerTask;

import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteInfo;

/**
 * Request of the {@link DefaultDatabase}. Holds its last response and counts all;
 * the database changes its status and timeout.
 */
public class DefaultSimpleRequest implements SimpleRequest {

	/**
	 * Package-private so that the database's shared callback can find the database that owns any
	 * request.
	 */
	final DefaultDatabase database;
	private final boolean blocking;
	private RemoteInfo target;
	private Map properties;
	private Object[] parameters;
	private Proxy proxy;
	private RequestType requestType;
	private ResponseType expectedResponseType;
	private RequestException error;
	private Response last;
	private int total;
	/**
	 * Moves from CREATED to SUBMITTED, STARTED and ENDED, written only by DefaultDatabase; the
	 * submit step is taken under the database's lock and the others under this object's lock.
	 */
	short status = CREATED;
	/**
	 * Milliseconds allowed without a response; 0 or less means no timeout.
	 */
	long timeoutDelta;
	/**
	 * Time of the latest timeout, 0 when there was none or when a repeated request's response has
	 * cleared it.
	 */
	long timeout;
	/**
	 * The caller's callback, which the database calls one at a time under its DELIVERY lock.
	 */
	RequestCallback callback;
	/**
	 * The current timer task, replaced at every rearm so that a stale run can be recognised.
	 */
	TimerTask timeoutTask;

	/**
	 * @param database the database creating it
	 * @param blocking if submittal waits for the end
	 */
	DefaultSimpleRequest(DefaultDatabase database, boolean blocking) {
		this.database = database;
		this.blocking = blocking;
	}

	/** @see Request#addResponse(Response) */
	public synchronized void addResponse(Response rp) {
		// The earlier response is dropped and only the count keeps track of it.
		total++;
		last = rp;
	}

	/** @see Request#getLastResponse() */
	public synchronized Response getLastResponse() {
		return last;
	}

	/** @return 1 when a response is held (the last one), else 0 */
	public synchronized int getAvailableResponseCount() {
		// Never more than 1, since only the last response is held.
		return last == null ? 0 : 1;
	}

	/** @see Request#getTotalResponseCount() */
	public synchronized int getTotalResponseCount() {
		return total;
	}

	/** @see Request#getError() */
	public RequestException getError() {
		return error;
	}

	/** @see Request#setError(RequestException) */
	public void setError(RequestException e) {
		error = e;
	}

	/** @see Request#getParameters() */
	public Object[] getParameters() {
		return parameters;
	}

	/** @see SimpleRequest#setParameters(Object[]) */
	public void setParameters(Object[] params) {
		parameters = params;
	}

	/** @see Request#getProperties() */
	public Map getProperties() {
		return properties;
	}

	/** @see Request#setProperties(Map) */
	public void setProperties(Map properties) {
		this.properties = properties;
	}

	/** @see Request#getProxy() */
	public Proxy getProxy() {
		return proxy;
	}

	/** @see Request#setProxy(Proxy) */
	public void setProxy(Proxy proxy) {
		this.proxy = proxy;
	}

	/** @see Request#getRequestStatus() */
	public synchronized short getRequestStatus() {
		return status;
	}

	/** @see Request#getRequestType() */
	public RequestType getRequestType() {
		return requestType;
	}

	/** @see Request#setRequestType(RequestType) */
	public void setRequestType(RequestType type) {
		requestType = type;
	}

	/** @see Request#getTarget() */
	public RemoteInfo getTarget() {
		return target;
	}

	/** @see SimpleRequest#setTarget(RemoteInfo) */
	public void setTarget(RemoteInfo target) {
		this.target = target;
	}

	/** @see Request#getTimeout() */
	public synchronized long getTimeout() {
		return timeout;
	}

	/** @see Request#getTimeoutDelta() */
	public synchronized long getTimeoutDelta() {
		return timeoutDelta;
	}

	/** @see Request#setTimeoutDelta(long) */
	public void setTimeoutDelta(long delta) {
		synchronized (this) {
			timeoutDelta = delta;
		}
		// A change after submittal takes effect at once by restarting the timer from now; before
		// submittal, submitRequest arms it.
		if (status == SUBMITTED || status == STARTED)
			database.armTimeout(this);
	}

	/** @see SimpleRequest#getExpectedResponseType() */
	public ResponseType getExpectedResponseType() {
		return expectedResponseType;
	}

	/** @see SimpleRequest#setExpectedResponseType(ResponseType) */
	public void setExpectedResponseType(ResponseType rt) {
		expectedResponseType = rt;
	}

	/** @see SimpleRequest#isBlocking() */
	public boolean isBlocking() {
		return blocking;
	}

	/** @return <code>true</code> once the plug has started the request */
	public synchronized boolean isProcessed() {
		// True from STARTED onward, using the same status ordering the database relies on.
		return status >= STARTED;
	}

	/** @see SimpleRequest#setRequestCallback(RequestCallback) */
	public void setRequestCallback(RequestCallback callback) {
		this.callback = callback;
	}

	/** @return target, status and error */
	public String toString() {
		return "Request{" + target + " status=" + status + " responses=" + total
			+ (error == null ? "" : " error=" + error.getMessage()) + "}";
	}
}
