/*
 * Carries the property of a dynamic value change and reads every further detail of the value from
 * the DataAccess that fired it.
 */
package com.selbedor.datatypes;

import java.util.EventObject;

/**
 * Event about the dynamic value of a property. The latest value and the request and
 * response that brought it are read from the source data access.
 */
public abstract class AbstractDynamicValueEvent extends EventObject {

	private AbstractProperty property;

	/**
	 * Creates an event fired by <code>source</code> about <code>property</code>.
	 */
	public AbstractDynamicValueEvent(DataAccess source, AbstractProperty property) {
		// EventObject stores the source, and the getters cast it back to DataAccess, which the
		// parameter type guarantees.
		super(source);
		this.property = property;
	}

	/**
	 * Returns the property whose value this event is about.
	 */
	public AbstractProperty getProperty() {
		return property;
	}

	/**
	 * Returns the latest value received by the source.
	 */
	public Object getLatestReceivedValueAsObject() {
		// Each getter asks the source at call time, so a listener reading late sees the source's
		// current latest value, which may be newer than the one that caused the event.
		return ((DataAccess)getSource()).getLatestReceivedValueAsObject();
	}

	/**
	 * Returns the time of the latest value change of the source.
	 */
	public long getLatestValueChangeTimestamp() {
		return ((DataAccess)getSource()).getLatestValueChangeTimestamp();
	}

	/**
	 * Returns the request of the latest value.
	 */
	public Object getLatestValueRequest() {
		return ((DataAccess)getSource()).getLatestValueRequest();
	}

	/**
	 * Returns the response of the latest value.
	 */
	public Object getLatestValueResponse() {
		return ((DataAccess)getSource()).getLatestValueResponse();
	}

	/**
	 * Returns whether the latest value was received without error.
	 */
	public boolean getLatestValueSuccess() {
		return ((DataAccess)getSource()).getLatestValueSuccess();
	}

	/**
	 * Returns the event with its property.
	 */
	public String toString() {
		return "AbstractDynamicValueEvent = { property='" + property + "' }";
	}
}
