package velrano.engine;

import java.util.Map;

import velrano.pluggable.Proxy;
import velrano.pluggable.RemoteInfo;

/**
 * A request sent through a {@link Database} to the plug named by its target.
 * The plug reads the target, properties and parameters, may set the request type,
 * the timeout delta, an error or a proxy (its own handle for the request), adds
 * responses and reports through the database's {@link RequestCallback}.
 * Status: {@link #CREATED}, {@link #SUBMITTED}, {@link #STARTED} (a repeated request
 * stays here while responses come), {@link #ENDED}.
 */
public interface Request {

	/** Status of a request not yet submitted. */
	short CREATED = 0;
	/** Status of a submitted request not yet started by the plug. */
	short SUBMITTED = 1;
	/** Status of a request being processed. */
	short STARTED = 2;
	/** Status of an ended (answered, failed, timed out or cancelled) request. */
	short ENDED = 3;

	/** @param rp response to add; the last added is {@link #getLastResponse()}. */
	void addResponse(Response rp);

	/** @return error of the request or <code>null</code>. */
	RequestException getError();

	/** @param e error of the request. */
	void setError(RequestException e);

	/** @return last response added or <code>null</code>. */
	Response getLastResponse();

	/** @return parameters (e.g. the value of a set) or <code>null</code>. */
	Object[] getParameters();

	/** @return properties (name - value) or <code>null</code>. */
	Map getProperties();

	/** @param properties properties (name - value). */
	void setProperties(Map properties);

	/** @return the plug-side handle of the request, or the proxy the request is sent to. */
	Proxy getProxy();

	/** @param proxy the proxy the request is sent to; a plug may replace it by its own handle. */
	void setProxy(Proxy proxy);

	/** @return one of CREATED, SUBMITTED, STARTED, ENDED. */
	short getRequestStatus();

	/** @return single or repeated, <code>null</code> until set. */
	RequestType getRequestType();

	/** @param type single or repeated. */
	void setRequestType(RequestType type);

	/** @return the target: plug, name and query. */
	RemoteInfo getTarget();

	/** @return time (millis) at which the request timed out, 0 if it did not. */
	long getTimeout();

	/** @return milliseconds allowed between submittal (or the last response) and the next response; 0 for no limit. */
	long getTimeoutDelta();

	/** @param delta milliseconds allowed for a response, 0 for no limit. */
	void setTimeoutDelta(long delta);

	/** @return number of responses received so far. */
	int getTotalResponseCount();
}
