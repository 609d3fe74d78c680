package velrano.engine;

import velrano.pluggable.RemoteInfo;

/**
 * The request form applications build: <code>db.createSimpleRequest(blocking)</code>,
 * <code>setTarget</code>, <code>setProperties</code>, <code>setParameters</code>, ...,
 * then <code>db.submitRequest(sr)</code>. A blocking request returns from
 * <code>submitRequest</code> when it has ended (or timed out).
 */
public interface SimpleRequest extends Request {

	/** @return number of responses held by the request (it holds the last one). */
	int getAvailableResponseCount();

	/** @return expected type of the responses or <code>null</code>. */
	ResponseType getExpectedResponseType();

	/** @param rt expected type of the responses. */
	void setExpectedResponseType(ResponseType rt);

	/** @return <code>true</code> if submittal waits for the end of the request. */
	boolean isBlocking();

	/** @return <code>true</code> when the plug has started (or ended) the request. */
	boolean isProcessed();

	/** @param params parameters of the request. */
	void setParameters(Object[] params);

	/** @param callback notified of start, new responses and end of this request. */
	void setRequestCallback(RequestCallback callback);

	/** @param target plug, name and query, e.g. <code>ctx.createRemoteInfo("PSBEND_M.01/current?get")</code>. */
	void setTarget(RemoteInfo target);
}
