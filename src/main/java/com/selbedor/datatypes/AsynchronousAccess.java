package com.selbedor.datatypes;

/**
 * Access that answers asynchronous requests through response listeners.
 */
public interface AsynchronousAccess {

	/**
	 * Adds a listener of asynchronous responses.
	 */
	void addResponseListener(ResponseListener l);

	/**
	 * Removes a listener of asynchronous responses.
	 */
	void removeResponseListener(ResponseListener l);

	/**
	 * Returns the registered listeners of asynchronous responses.
	 */
	ResponseListener[] getResponseListeners();
}
