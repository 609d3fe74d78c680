/*
 * Wraps an ArrayList; every method synchronizes on this object, so a toArray snapshot never
 * interleaves with an add or remove.
 */
package com.selbedor.util;

import java.lang.reflect.Array;
import java.util.ArrayList;

/**
 * List of objects of one element type. toArray() returns an array of that type, so the result can
 * be cast to it, e.g. (DataConsumer[]) list.toArray().
 */
public class ObjectList {
	private Class elementType;
	private ArrayList list = new ArrayList();

	/**
	 * Creates an empty list of elements of type elementType.
	 */
	public ObjectList(Class elementType) {
		this.elementType = elementType;
	}

	/**
	 * Appends o.
	 */
	public synchronized void add(Object o) {
		list.add(o);
	}

	/**
	 * Removes the first occurrence of o.
	 */
	public synchronized void remove(Object o) {
		// Matches by equals; removing an absent object does nothing.
		list.remove(o);
	}

	/**
	 * Removes all elements.
	 */
	public synchronized void clear() {
		list.clear();
	}

	/**
	 * Returns the number of elements.
	 */
	public synchronized int size() {
		return list.size();
	}

	/**
	 * Returns a copy of the elements in a new array of the element type.
	 */
	public synchronized Object[] toArray() {
		// Array.newInstance creates an array whose runtime type is elementType, which is what
		// makes the cast in the class comment legal; an element of another type makes this throw
		// ArrayStoreException.
		return list.toArray((Object[])Array.newInstance(elementType, list.size()));
	}

	/**
	 * Copies the elements into a, or into a new array of a's type if a is too small.
	 */
	public synchronized Object[] toArray(Object[] a) {
		return list.toArray(a);
	}
}
