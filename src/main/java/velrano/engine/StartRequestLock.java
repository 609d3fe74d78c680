/*
 * One flag is set by the first start, response or end callback, waking a thread parked in block().
 * block() also polls the request status and the database, so it returns even when no callback
 * reaches this lock.
 */
package velrano.engine;

/**
 * Request callback that lets a thread wait until the plug has started a request
 * (or ended it), e.g. to take the proxy the plug set on the request.
 */
public class StartRequestLock implements RequestCallback {

	private SimpleRequest request;
	private Database database;
	private boolean started;

	/**
	 * @param request the request waited for
	 * @param database its database; waiting stops when it is destroyed
	 */
	public StartRequestLock(SimpleRequest request, Database database) {
		this.request = request;
		this.database = database;
	}

	/** Waits until the request has started or ended. */
	public synchronized void block() {
		// The 100 ms timed wait catches a start that happened before this lock was set on the
		// request, and a destroyed database ends the wait.
		while (!started && request.getRequestStatus() < Request.STARTED && !database.isDestroyed())
			try {
				wait(100);
			} catch (InterruptedException e) {
				// An interrupt ends the wait at once, whatever the request status.
				return;
			}
	}

	/** @see RequestCallback#requestStarts(Request) */
	public synchronized void requestStarts(Request r) {
		started = true;
		notifyAll();
	}

	/** @see RequestCallback#requestNewResponse(Response) */
	public void requestNewResponse(Response rp) {
		requestStarts(rp.getRequest());
	}

	/** @see RequestCallback#requestEnds(Request) */
	public synchronized void requestEnds(Request r) {
		started = true;
		notifyAll();
	}
}
