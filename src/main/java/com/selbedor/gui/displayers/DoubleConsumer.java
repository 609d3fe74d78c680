package com.selbedor.gui.displayers;

/**
 * Consumer of double values.
 */
public interface DoubleConsumer extends DataConsumer {

	/**
	 * Receives a new value.
	 * @param timestamp when the value was received (ms)
	 */
	void updateValue(long timestamp, double value);
}
