package com.selbedor.gui.displayers;

import java.util.Map;

/**
 * Receives data and its characteristics from a <code>DataSource</code>. A consumer
 * serves the typed consumer interfaces it implements, or hands out a helper of the type.
 */
public interface DataConsumer {

	/**
	 * Returns the consumer of the given type (this one or a helper), or null if there is none.
	 */
	DataConsumer getDataConsumer(Class type);

	/**
	 * Returns the consumer used when the source does not ask for a type.
	 */
	DataConsumer getDefaultDataConsumer();

	/**
	 * Tells the consumer about a state (e.g. a warning) of the data.
	 */
	void updateDataState(DataState state);

	/**
	 * Gives the characteristics (name to value, e.g. "minimum", "units", "format") of the data.
	 */
	void setCharacteristics(Map characteristics);

	/**
	 * Returns the name of the consumer.
	 */
	String getName();

	/**
	 * Returns the names of the characteristics the consumer uses; null means all.
	 */
	String[] getSupportedCharacteristics();

	/**
	 * Returns the consumer types this consumer serves.
	 */
	Class[] getSupportedConsumerTypes();
}
