/*
 * Error of one completion of a request; besides the source, message and cause, the request is
 * stored under the key "request".
 */
package velrano.engine;

import com.selbedor.util.CommonException;

/**
 * Error of one completion (response) of a request, set with
 * {@link Completion#setError(CompletionException)}.
 */
public class CompletionException extends CommonException {

	/**
	 * @param source where the failure happened
	 * @param message description
	 * @param r the request
	 * @param cause the cause
	 */
	public CompletionException(Object source, String message, Request r, Exception cause) {
		super(source, message, cause);
		putValue("request", r);
	}
}
