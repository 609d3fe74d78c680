/*
 * Failure of one request: the source and message go to the base exception, and both constructors
 * store the failed request under the key "request", so handlers find it the same way whichever
 * constructor built the exception.
 */
package velrano.engine;

import com.selbedor.util.CommonException;

/**
 * A request could not be processed (unknown target, illegal type or parameters ...).
 * Set on the request by the database or the plug, or thrown on submittal.
 */
public class RequestException extends CommonException {

	/**
	 * @param source where the failure happened
	 * @param message description
	 * @param r the failed request
	 */
	public RequestException(Object source, String message, Request r) {
		super(source, message);
		putValue("request", r);
	}

	/**
	 * @param source where the failure happened
	 * @param message description
	 * @param r the failed request
	 * @param cause the cause
	 */
	public RequestException(Object source, String message, Request r, Exception cause) {
		super(source, message, cause);
		putValue("request", r);
	}
}
