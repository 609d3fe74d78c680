package velrano.engine;

/**
 * Request callbacks. The plug reports the progress of every request it processes
 * to the database's callback ({@link Database#getRequestCallback()}):
 * <code>requestStarts(r)</code> once when processing begins, then
 * <code>requestNewResponse(rp)</code> after each <code>r.addResponse(rp)</code>,
 * and <code>requestEnds(r)</code> when no more responses will come (after an error
 * set with <code>r.setError</code>, or when a repeated request is cancelled).
 * A single request is complete with its first response, so for it
 * <code>requestNewResponse</code> also ends the request.
 * The database forwards each call to the callback set on the request
 * ({@link SimpleRequest#setRequestCallback(RequestCallback)}).
 */
public interface RequestCallback {

	/** @param r the request whose processing starts. */
	void requestStarts(Request r);

	/** @param rp the response just added to its request. */
	void requestNewResponse(Response rp);

	/** @param r the request that will get no more responses. */
	void requestEnds(Request r);
}
