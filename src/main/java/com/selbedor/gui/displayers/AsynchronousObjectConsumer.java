package com.selbedor.gui.displayers;

import com.selbedor.util.CommonException;

/**
 * Consumer setting a object value given by a request.
 */
public interface AsynchronousObjectConsumer extends DataConsumer {

	/**
	 * Sets the value of the request.
	 */
	void updateAcynchronously(UpdateRequest request) throws CommonException;
}
