package com.selbedor.gui.displayers;

/**
 * Consumer of java.util.BitSet values.
 */
public interface PatternConsumer extends DataConsumer {

	/**
	 * Receives a new value.
	 * @param timestamp when the value was received (ms)
	 */
	void updateValue(long timestamp, java.util.BitSet value);
}
