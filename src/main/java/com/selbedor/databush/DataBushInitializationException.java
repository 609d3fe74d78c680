/*
 * Signals that the elements of a DataBush could not be built into one, naming the failing element
 * when known.
 */
package com.selbedor.databush;

/**
 * Thrown when a DataBush can not be built from its elements.
 */
public class DataBushInitializationException extends DataBushException {
	/**
	 * Creates the exception with a message.
	 */
	public DataBushInitializationException(String message) {
		super(message);
	}

	/**
	 * Creates the exception for the element that failed.
	 */
	public DataBushInitializationException(DataBushElement source, String message) {
		// Always code 0, so getCode gives 0 for initialization failures.
		super(source, message, 0);
	}
}
