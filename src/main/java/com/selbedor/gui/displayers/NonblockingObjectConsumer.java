package com.selbedor.gui.displayers;

/**
 * Consumer setting a object value without waiting.
 */
public interface NonblockingObjectConsumer extends DataConsumer {

	/**
	 * Starts setting the value and returns at once.
	 */
	void updateNonblocking(Object value);
}
