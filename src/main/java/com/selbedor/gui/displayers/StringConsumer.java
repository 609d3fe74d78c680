package com.selbedor.gui.displayers;

/**
 * Consumer of String values.
 */
public interface StringConsumer extends DataConsumer {

	/**
	 * Receives a new value.
	 * @param timestamp when the value was received (ms)
	 */
	void updateValue(long timestamp, String value);
}
