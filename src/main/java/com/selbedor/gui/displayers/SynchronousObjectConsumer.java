package com.selbedor.gui.displayers;

import com.selbedor.util.CommonException;

/**
 * Consumer setting a object value and waiting until it is set.
 */
public interface SynchronousObjectConsumer extends DataConsumer {

	/**
	 * Sets the value and returns when it is set.
	 */
	void updateSynchronously(long timestamp, Object value) throws CommonException;
}
