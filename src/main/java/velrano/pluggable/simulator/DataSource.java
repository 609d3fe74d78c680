/*
 * Base for simulated containers that hold a value. Values come from an installable DataProducer.
 * Answers can be disturbed by an optional ContextProducer. Query code calls the request check when
 * a request arrives and the response check before adding each response; either check may fail,
 * alter or delay the answer.
 */
package velrano.pluggable.simulator;

import velrano.engine.Completion;
import velrano.engine.CompletionException;
import velrano.engine.Request;
import velrano.engine.RequestException;
import velrano.engine.Response;
import velrano.pluggable.RemoteException;

/**
 * Container whose value comes from a <code>DataProducer</code> and whose answers pass
 * through an optional <code>ContextProducer</code> (simulated exceptions, timeouts and
 * error completions).
 */
public abstract class DataSource extends Container {

	/**
	 * Extra delay beyond the request's timeout delta of a simulated timeout (milliseconds).
	 */
	private static final long TIMEOUT_MARGIN = 1000;

	/**
	 * Producer of the values.
	 */
	protected DataProducer dataP = null;

	/**
	 * Producer of the context of answers, <code>null</code> for normal answers.
	 */
	private ContextProducer contextP = null;

	/**
	 * @param name name within the parent.
	 * @param parent parent container.
	 * @throws RemoteException if the parent already has a child of this name.
	 */
	public DataSource(String name, Container parent) throws RemoteException {
		super(name, parent);
	}

	/**
	 * @return producer of the values.
	 */
	public DataProducer getDataProducer() {
		return dataP;
	}

	/**
	 * Installs a producer of the values and initializes it with this source.
	 * @param dataP the producer.
	 */
	public void setDataProducer(DataProducer dataP) {
		// The producer must not be null: it is stored first and then initialized with this source.
		this.dataP = dataP;
		dataP.initialize(this);
	}

	/**
	 * @return producer of the context of answers or <code>null</code>.
	 */
	public ContextProducer getContextProducer() {
		return contextP;
	}

	/**
	 * @param contextP producer of the context of answers, <code>null</code> for normal answers.
	 */
	public void setContextProducer(ContextProducer contextP) {
		this.contextP = contextP;
	}

	/**
	 * Applies the context producer to an arriving request: an exception fails the request,
	 * a timeout delays its processing past the request's timeout.
	 *
	 * @param r the request.
	 * @throws RequestException carrying the produced exception.
	 */
	public void checkContextProducer(Request r) throws RequestException {
		// Reading the field once keeps the whole check on one producer even if another thread
		// replaces or clears it meanwhile.
		ContextProducer cp = contextP;
		if (cp == null)
			return;
		// The produced exception leaves as a RequestException; in Action and AlarmQuery it
		// propagates out of process before any response exists.
		Exception e = cp.getError(r, false);
		if (e != null) {
			RequestException re = new RequestException(this,
				"Simulated exception produced by the context of the request.", r, e);
			re.putValue("contextProducer", cp);
			throw re;
		}
		if (cp.getTimeout(r, false))
			delay(r);
	}

	/**
	 * Applies the context producer to a ready response: an exception becomes the response's
	 * error, a completion gives its type, code and error, a timeout delays it past the
	 * request's timeout.
	 *
	 * @param rp the response, not yet added to its request.
	 */
	public void checkContextProducer(Response rp) {
		ContextProducer cp = contextP;
		if (cp == null)
			return;
		Request r = rp.getRequest();
		Exception e = cp.getError(r, true);
		if (e != null) {
			CompletionException ce = new CompletionException(this,
				"Simulated exception produced by the context of the response.", r, e);
			ce.putValue("contextProducer", cp);
			rp.setError(ce);
		}
		// The completion is applied after the simulated error, so its type and code are always
		// used and its own error, if any, replaces the simulated one.
		Completion c = cp.getCompletion(r);
		if (c != null) {
			rp.setType(c.getType());
			rp.setCode(c.getCode());
			if (c.getError() != null)
				rp.setError(c.getError());
		}
		// The delay blocks whichever thread answers, for example a scheduler thread of the plug
		// for alarm responses.
		if (cp.getTimeout(r, true))
			delay(r);
	}

	/**
	 * Waits longer than the request's timeout delta.
	 * @param r the request.
	 */
	private void delay(Request r) {
		try {
			// Example: a timeout delta of 5000 ms sleeps 6000 ms. An interrupt ends the sleep
			// early and restores the thread's interrupt flag.
			Thread.sleep(r.getTimeoutDelta() + TIMEOUT_MARGIN);
		} catch (InterruptedException ie) {
			Thread.currentThread().interrupt();
		}
	}
}
