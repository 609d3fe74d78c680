/*
 * Carries the failure of a DataBush operation as a checked exception, optionally tied to the
 * element it concerns and a numeric code; toString puts that element's name in brackets between
 * the class name and the message.
 */
package com.selbedor.databush;

/**
 * Exception of a DataBush operation, optionally with the element it concerns and a code.
 */
public class DataBushException extends Exception {
	private DataBushElement source;
	private int code;

	/**
	 * Creates the exception with a message.
	 */
	public DataBushException(String message) {
		super(message);
	}

	/**
	 * Creates the exception for an element, with a message and a code.
	 */
	public DataBushException(DataBushElement source, String message, int code) {
		super(message);
		this.source = source;
		this.code = code;
	}

	/**
	 * Returns the code of this exception (0 if none was given).
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Returns the element this exception concerns, or null.
	 */
	public DataBushElement getSource() {
		return source;
	}

	public String toString() {
		// For an element named Q1 this yields the class name, then "[Q1]", then ": " and the
		// message; with no source the bracket part is left out.
		return getClass().getName() + (source != null ? "[" + source.getName() + "]" : "") + ": " + getMessage();
	}
}
