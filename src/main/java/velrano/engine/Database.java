package velrano.engine;

/**
 * Request database of an application context (<code>ctx.getDatabase()</code>).
 * It creates requests and submits each to the plug named by the request target
 * ({@link velrano.pluggable.RemoteInfo#getPlugName()}, the context's default plug
 * when the name has none) by calling {@link velrano.pluggable.Plug#process(Request)}.
 * An unknown plug, or a <code>RequestException</code> thrown by the plug, ends the
 * request with that error. A blocking request is waited for until it ends or its
 * timeout delta passes without response (then it ends with
 * {@link Request#getTimeout()} set, and without error).
 * The plug reports back through {@link #getRequestCallback()} and creates responses
 * with {@link #getRequestResponseFactory()}.
 */
public interface Database {

	/**
	 * @param blocking if <code>true</code>, <code>submitRequest</code> waits for the end
	 * @return new request
	 */
	SimpleRequest createSimpleRequest(boolean blocking);

	/**
	 * Submits the request to its plug.
	 * @param r request
	 * @throws RequestException if the request cannot be submitted (destroyed database,
	 *  or already submitted); errors of processing are set on the request
	 */
	void submitRequest(SimpleRequest r) throws RequestException;

	/** @return <code>true</code> after {@link #destroy()}. */
	boolean isDestroyed();

	/** @return callback the plugs report request progress to. */
	RequestCallback getRequestCallback();

	/** @return factory of responses for the plugs. */
	RequestResponseFactory getRequestResponseFactory();

	/** Ends all pending requests and refuses new ones. */
	void destroy();
}
