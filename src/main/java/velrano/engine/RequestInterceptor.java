package velrano.engine;

/**
 * Checks a request around its submittal (e.g. a channel recording its latest request
 * and turning request errors into exceptions).
 */
public interface RequestInterceptor {

	/**
	 * @param r request about to be submitted
	 * @throws RequestException to stop the submittal
	 */
	void checkRequestBeforeSubmittal(SimpleRequest r) throws RequestException;

	/**
	 * @param r request just submitted
	 * @throws RequestException if the request is not acceptable
	 */
	void checkRequestAfterSubmittal(SimpleRequest r) throws RequestException;

	/**
	 * @param r a submitted request
	 * @param throwError if <code>true</code> an error of the request is thrown
	 * @throws RequestException the error of the request
	 */
	void checkRequestForErrors(SimpleRequest r, boolean throwError) throws RequestException;
}
