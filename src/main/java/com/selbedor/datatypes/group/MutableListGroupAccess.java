package com.selbedor.datatypes.group;

import com.selbedor.datatypes.AbstractProperty;

/**
 * A group of properties to which properties can be added and from which they can be removed.
 */
public interface MutableListGroupAccess extends ListGroupAccess {

	/**
	 * Appends <code>property</code> to the group.
	 */
	void add(AbstractProperty property);

	/**
	 * Removes <code>property</code> from the group.
	 */
	void remove(AbstractProperty property);

	/**
	 * Removes all properties.
	 */
	void clear();
}
