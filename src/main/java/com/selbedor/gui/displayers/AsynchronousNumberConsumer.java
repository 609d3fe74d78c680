package com.selbedor.gui.displayers;

import com.selbedor.util.CommonException;

/**
 * Consumer setting a number value given by a request.
 */
public interface AsynchronousNumberConsumer extends DataConsumer {

	/**
	 * Sets the value of the request.
	 */
	void updateAcynchronously(UpdateRequest request) throws CommonException;
}
