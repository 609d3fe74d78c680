/*
 * Wraps one value, fixed at construction, that asynchronous consumers read through getValue.
 */
package com.selbedor.gui.displayers;

/**
 * A value a displayer asks its consumers to set asynchronously.
 */
public class UpdateRequest {

	private Object value;

	/**
	 * @param value the value to set
	 */
	public UpdateRequest(Object value) {
		this.value = value;
	}

	/**
	 * Returns the value to set.
	 */
	public Object getValue() {
		return value;
	}
}
