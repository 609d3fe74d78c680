package velrano.pluggable.simulator;

import velrano.engine.Completion;
import velrano.engine.Request;

/**
 * Decides the context in which a <code>DataSource</code> answers a request: normally,
 * with an exception, after a timeout, or with an error completion.
 * Installed with <code>DataSource.setContextProducer</code>.
 */
public interface ContextProducer {

	/**
	 * @param r the request.
	 * @param isResponse <code>true</code> when a response is ready, <code>false</code> when the request arrives.
	 * @return exception to fail the request or response with, or <code>null</code>.
	 */
	Exception getError(Request r, boolean isResponse);

	/**
	 * @param r the request.
	 * @param isResponse <code>true</code> when a response is ready, <code>false</code> when the request arrives.
	 * @return <code>true</code> if the answer must come after the request's timeout.
	 */
	boolean getTimeout(Request r, boolean isResponse);

	/**
	 * @param r the request whose response is completed.
	 * @return completion (type, code, error) to give the response, or <code>null</code> for a normal one.
	 */
	Completion getCompletion(Request r);
}
