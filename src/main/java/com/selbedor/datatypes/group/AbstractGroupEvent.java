/*
 * Base event for a group of properties; the group itself becomes the event source.
 */
package com.selbedor.datatypes.group;

import java.util.EventObject;

/**
 * Event about a group of properties; its source is the group of the changed properties.
 */
public abstract class AbstractGroupEvent extends EventObject {

	/**
	 * Creates an event whose source is <code>group</code>.
	 */
	public AbstractGroupEvent(ListGroupAccess group) {
		super(group);
	}
}
