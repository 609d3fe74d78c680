/*
 * Describes a simulated context that is fixed when the object is built: each constructor picks one
 * mode, and nothing in this class changes it afterwards. getError and getTimeout take effect only
 * in their own mode, and only when the flag for the current side is set (considerRequest for an
 * arriving request, considerResponse for a ready response). getCompletion ignores the mode and
 * flags. It returns whatever completion was stored, which only the Completion constructor sets.
 */
package velrano.pluggable.simulator;

import velrano.engine.Completion;
import velrano.engine.Request;

/**
 * Context producer with one fixed behaviour: normal answers, a given exception, timeouts,
 * or a given (error) completion. Exceptions and timeouts apply to arriving requests
 * (by default) and/or to ready responses; a completion is given to every response.
 */
public class DefaultContextProducer implements ContextProducer {

	/** Mode: normal answers. */
	private static final int NORMAL = 0;
	/** Mode: the exception is produced. */
	private static final int EXCEPTION = 1;
	/** Mode: answers time out. */
	private static final int TIMEOUT = 2;
	/** Mode: responses get the completion. */
	private static final int ERROR = 3;

	/**
	 * Holds one of NORMAL, EXCEPTION, TIMEOUT or ERROR, assigned only by the constructors.
	 */
	private int mode;
	private Exception error = null;
	private Completion completion = null;
	/**
	 * Together with considerResponse, this decides which side the exception or timeout hits. With
	 * the defaults, only arriving requests are affected until the setters change that.
	 */
	private boolean considerRequest = true;
	private boolean considerResponse = false;

	/**
	 * @param timeout <code>true</code> for timeouts, <code>false</code> for normal answers.
	 */
	public DefaultContextProducer(boolean timeout) {
		mode = timeout ? TIMEOUT : NORMAL;
	}

	/**
	 * @param error exception to produce.
	 */
	public DefaultContextProducer(Exception error) {
		mode = EXCEPTION;
		this.error = error;
	}

	/**
	 * @param completion completion given to every response.
	 */
	public DefaultContextProducer(Completion completion) {
		mode = ERROR;
		this.completion = completion;
	}

	/**
	 * @return 0 normal, 1 exception, 2 timeout, 3 error completion.
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * @param considerRequest if exceptions and timeouts apply to arriving requests (default <code>true</code>).
	 */
	public void setConsiderRequest(boolean considerRequest) {
		this.considerRequest = considerRequest;
	}

	/**
	 * @param considerResponse if exceptions and timeouts apply to ready responses (default <code>false</code>).
	 */
	public void setConsiderResponse(boolean considerResponse) {
		this.considerResponse = considerResponse;
	}

	/**
	 * @see velrano.pluggable.simulator.ContextProducer#getError(Request, boolean)
	 */
	public Exception getError(Request r, boolean isResponse) {
		// For example, a producer built with an exception and left at the defaults returns it for
		// isResponse=false but null for isResponse=true. In any mode other than EXCEPTION the
		// result is always null.
		if (mode == EXCEPTION && (isResponse ? considerResponse : considerRequest))
			return error;
		return null;
	}

	/**
	 * @see velrano.pluggable.simulator.ContextProducer#getTimeout(Request, boolean)
	 */
	public boolean getTimeout(Request r, boolean isResponse) {
		// Same side selection as getError. In NORMAL, EXCEPTION or ERROR mode the result is always
		// false.
		return mode == TIMEOUT && (isResponse ? considerResponse : considerRequest);
	}

	/**
	 * @see velrano.pluggable.simulator.ContextProducer#getCompletion(Request)
	 */
	public Completion getCompletion(Request r) {
		// The value is returned whatever the mode is. In NORMAL, EXCEPTION and TIMEOUT modes it is
		// null.
		return completion;
	}
}
