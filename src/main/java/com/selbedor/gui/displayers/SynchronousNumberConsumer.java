package com.selbedor.gui.displayers;

import com.selbedor.util.CommonException;

/**
 * Consumer setting a number value and waiting until it is set.
 */
public interface SynchronousNumberConsumer extends DataConsumer {

	/**
	 * Sets the value and returns when it is set.
	 */
	void updateSynchronously(long timestamp, Number value) throws CommonException;
}
