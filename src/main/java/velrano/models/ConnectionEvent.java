/*
 * Carries the Connectable whose status changed; getConnectable gives it back typed, so listeners
 * need not cast getSource themselves.
 */
package velrano.models;

import java.util.EventObject;

/**
 * Event fired by a Connectable when its connection status changes.
 */
public class ConnectionEvent extends EventObject {

	/**
	 * Creates an event with the connectable as source.
	 */
	public ConnectionEvent(Connectable source) {
		super(source);
	}

	/**
	 * Returns the connectable that fired this event.
	 */
	public Connectable getConnectable() {
		return (Connectable) getSource();
	}
}
