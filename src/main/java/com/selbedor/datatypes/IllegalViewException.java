/*
 * Raised when a property is asked for a data access view it does not offer.
 */
package com.selbedor.datatypes;

/**
 * Thrown when a property is asked for a data access view it does not support.
 */
public class IllegalViewException extends DataExchangeException {

	/**
	 * Creates a new exception thrown by <code>instance</code>.
	 */
	public IllegalViewException(Object instance, String message) {
		super(instance, message);
	}
}
