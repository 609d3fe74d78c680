package com.selbedor.gui.displayers;

/**
 * Consumer of Object values.
 */
public interface ObjectConsumer extends DataConsumer {

	/**
	 * Receives a new value.
	 * @param timestamp when the value was received (ms)
	 */
	void updateValue(long timestamp, Object value);
}
