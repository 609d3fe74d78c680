package com.selbedor.gui.displayers;

/**
 * Consumer setting a string value without waiting.
 */
public interface NonblockingStringConsumer extends DataConsumer {

	/**
	 * Starts setting the value and returns at once.
	 */
	void updateNonblocking(String value);
}
