package com.selbedor.datatypes;

/**
 * A view on the dynamic value of a property: listeners of the value and the
 * latest value received, with the request and response that brought it.
 */
public interface DataAccess {

	/**
	 * Adds a listener notified of value changes.
	 */
	void addDynamicValueListener(DynamicValueListener l);

	/**
	 * Removes a listener of value changes.
	 */
	void removeDynamicValueListener(DynamicValueListener l);

	/**
	 * Returns the latest value received, as an object.
	 */
	Object getLatestReceivedValueAsObject();

	/**
	 * Returns the time of the latest value change.
	 */
	long getLatestValueChangeTimestamp();

	/**
	 * Returns the request that brought the latest value.
	 */
	Object getLatestValueRequest();

	/**
	 * Returns the response that brought the latest value.
	 */
	Object getLatestValueResponse();

	/**
	 * Returns whether the latest value was received without error.
	 */
	boolean getLatestValueSuccess();
}
