package com.selbedor.gui.displayers;

/**
 * Consumer setting a number value without waiting.
 */
public interface NonblockingNumberConsumer extends DataConsumer {

	/**
	 * Starts setting the value and returns at once.
	 */
	void updateNonblocking(Number value);
}
