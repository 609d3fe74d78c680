/*
 * Exception that carries only a message, for data that give no consistent optics or state.
 */
package com.selbedor.databush;

/**
 * Thrown when the DataBush data do not give a consistent optics or state.
 */
public class InconsistentDataException extends DataBushException {
	/**
	 * Creates the exception with a message.
	 */
	public InconsistentDataException(String message) {
		super(message);
	}
}
