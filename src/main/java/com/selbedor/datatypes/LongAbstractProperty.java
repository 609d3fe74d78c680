package com.selbedor.datatypes;

/**
 * Property with a long value and long limits.
 */
public interface LongAbstractProperty extends AbstractProperty, LongAccess {

	/**
	 * Reads the value.
	 */
	long getValue_4() throws DataExchangeException;

	/**
	 * Writes the value.
	 */
	void setValue(long value) throws DataExchangeException;

	/**
	 * Returns the latest value received, without a request.
	 */
	long getLatestReceivedValue_4();

	/**
	 * Returns the lower limit of the value.
	 */
	long getMinimum() throws DataExchangeException;

	/**
	 * Returns the upper limit of the value.
	 */
	long getMaximum() throws DataExchangeException;
}
