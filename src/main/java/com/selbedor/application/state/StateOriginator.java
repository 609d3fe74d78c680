package com.selbedor.application.state;

/**
 * Object whose state can be saved and restored.
 */
public interface StateOriginator {
	/**
	 * Returns the current state of this object.
	 */
	State getState();

	/**
	 * Restores this object to state.
	 */
	void setState(State state);
}
