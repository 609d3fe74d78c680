package com.selbedor.gui.displayers;

import java.beans.PropertyVetoException;

/**
 * Delivers data to its consumers.
 */
public interface DataSource {

	/**
	 * Adds a consumer.
	 * @throws PropertyVetoException if the consumer serves none of the acceptable types
	 */
	void addConsumer(DataConsumer consumer) throws PropertyVetoException;

	/**
	 * Removes a consumer.
	 */
	void removeConsumer(DataConsumer consumer);

	/**
	 * Returns the consumers.
	 */
	DataConsumer[] getConsumers();

	/**
	 * Removes all consumers.
	 */
	void removeAllConsumers();

	/**
	 * Returns the consumer types this source can feed.
	 */
	Class[] getAcceptableConsumerTypes();
}
