/*
 * Adds nothing to ObjectList but its name; the listener type becomes the element type of the
 * arrays toArray returns.
 */
package com.selbedor.util;

/**
 * List of event listeners of one listener type. toArray() gives a snapshot typed as that listener
 * type, so listeners may be added or removed while an event is dispatched over it.
 */
public class ListenerList extends ObjectList {
	/**
	 * Creates an empty list of listeners of type listenerType.
	 */
	public ListenerList(Class listenerType) {
		super(listenerType);
	}
}
