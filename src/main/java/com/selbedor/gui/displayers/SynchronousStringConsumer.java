package com.selbedor.gui.displayers;

import com.selbedor.util.CommonException;

/**
 * Consumer setting a string value and waiting until it is set.
 */
public interface SynchronousStringConsumer extends DataConsumer {

	/**
	 * Sets the value and returns when it is set.
	 */
	void updateSynchronously(long timestamp, String value) throws CommonException;
}
