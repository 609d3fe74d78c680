/*
 * Carries a message to DataBush listeners. Its source is the DataBush, and an element event also
 * keeps the element.
 */
package com.selbedor.databush;

import java.util.EventObject;

/**
 * Event sent by a DataBush to its listeners. The source is always the DataBush; an element
 * event also names the element.
 */
public class DataBushEvent extends EventObject {
	/**
	 * The element of this event, or null.
	 */
	protected DataBushElement sourceEl;
	/**
	 * The event message.
	 */
	protected String message;

	/**
	 * Creates an event of the DataBush.
	 */
	public DataBushEvent(DataBush source, String message) {
		super(source);
		this.message = message;
	}

	/**
	 * Creates an event of an element; the source is the element's DataBush.
	 */
	public DataBushEvent(DataBushElement source, String message) {
		// An element that belongs to no DataBush becomes the source itself, because EventObject
		// needs a non-null source.
		super(source.getOwner() != null ? source.getOwner() : source);
		this.sourceEl = source;
		this.message = message;
	}

	/**
	 * Returns the message of this event.
	 */
	public String getMessage() {
		return message;
	}

	public String toString() {
		// The element name appears in brackets only for element events, for example
		// DataBushEvent[Q1]: field changed.
		return "DataBushEvent" + (sourceEl != null ? "[" + sourceEl.getName() + "]" : "") + ": " + message;
	}
}
