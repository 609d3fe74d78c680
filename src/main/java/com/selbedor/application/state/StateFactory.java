/*
 * Hands out new, empty states; each is a DefaultState, the only kind XMLStateStorage can write.
 */
package com.selbedor.application.state;

import com.selbedor.application.state.impl.DefaultState;

/**
 * Creates empty states.
 */
public class StateFactory {
	private StateFactory() {
	}

	/**
	 * Returns a new, empty state.
	 */
	public static State createState() {
		return new DefaultState();
	}
}
