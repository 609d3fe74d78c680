package com.selbedor.datatypes;

import java.util.EventListener;

/**
 * Listener of the dynamic value of a property.
 */
public interface DynamicValueListener extends EventListener {

	/**
	 * Called when the value changes.
	 */
	void valueChanged(AbstractDynamicValueEvent event);

	/**
	 * Called when a new value arrives, changed or not.
	 */
	void valueUpdated(AbstractDynamicValueEvent event);

	/**
	 * Called when an error response arrives instead of a value.
	 */
	void valueErrorResponse(AbstractDynamicValueEvent event);

	/**
	 * Called when values start to arrive late.
	 */
	void valueTimelagStarts(AbstractDynamicValueEvent event);

	/**
	 * Called when values arrive in time again.
	 */
	void valueTimelagStops(AbstractDynamicValueEvent event);

	/**
	 * Called when values stop arriving (timeout).
	 */
	void valueTimeoutStarts(AbstractDynamicValueEvent event);

	/**
	 * Called when values arrive again after a timeout.
	 */
	void valueTimeoutStops(AbstractDynamicValueEvent event);
}
