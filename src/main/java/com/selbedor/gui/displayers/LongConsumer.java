package com.selbedor.gui.displayers;

/**
 * Consumer of long values.
 */
public interface LongConsumer extends DataConsumer {

	/**
	 * Receives a new value.
	 * @param timestamp when the value was received (ms)
	 */
	void updateValue(long timestamp, long value);
}
