package com.selbedor.datatypes;

import java.util.EventListener;

/**
 * Listener of responses to asynchronous requests.
 */
public interface ResponseListener extends EventListener {

	/**
	 * Called when a response arrives.
	 */
	void responseReceived(ResponseEvent event);

	/**
	 * Called when an error response arrives.
	 */
	void responseError(ResponseEvent event);
}
