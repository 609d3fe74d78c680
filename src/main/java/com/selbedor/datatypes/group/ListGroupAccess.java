package com.selbedor.datatypes.group;

import com.selbedor.datatypes.AbstractProperty;

/**
 * An ordered group of properties, read by index or by unique name.
 */
public interface ListGroupAccess {

	/**
	 * Returns the property at <code>index</code>.
	 */
	Object get(int index);

	/**
	 * Returns the property with the given unique name, null if none.
	 */
	Object get(String uniqueName);

	/**
	 * Returns true if the group holds <code>property</code>.
	 */
	boolean contains(AbstractProperty property);

	/**
	 * Returns true if the group holds a property with the given unique name.
	 */
	boolean contains(String uniqueName);

	/**
	 * Returns the number of properties.
	 */
	int size();

	/**
	 * Returns an iterator over the properties, in order.
	 */
	PropertyIterator iterator();
}
