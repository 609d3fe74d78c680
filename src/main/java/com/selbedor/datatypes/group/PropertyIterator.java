package com.selbedor.datatypes.group;

import com.selbedor.datatypes.AbstractProperty;

/**
 * Iterates the properties of a group.
 */
public interface PropertyIterator {

	/**
	 * Returns true if more properties follow.
	 */
	boolean hasNext();

	/**
	 * Returns the next property.
	 */
	AbstractProperty next();
}
