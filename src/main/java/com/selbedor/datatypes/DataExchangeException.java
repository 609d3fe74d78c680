/*
 * Checked exception for failed data exchange with a property; both constructors pass the throwing
 * instance, message and optional cause straight to CommonException.
 */
package com.selbedor.datatypes;

import com.selbedor.util.CommonException;

/**
 * Checked exception thrown when data cannot be exchanged with a property
 * (get, set, characteristics, history). Base of the data exceptions.
 */
public class DataExchangeException extends CommonException {

	/**
	 * Creates a new exception thrown by <code>instance</code>.
	 */
	public DataExchangeException(Object instance, String message) {
		super(instance, message);
	}

	/**
	 * Creates a new exception thrown by <code>instance</code>, caused by <code>cause</code>.
	 */
	public DataExchangeException(Object instance, String message, Throwable cause) {
		super(instance, message, cause);
	}
}
