/*
 * Walks the given array from index 0 upward, one element per nextElement call. It keeps the array
 * itself, so later changes to its elements show up.
 */
package com.selbedor.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumeration over the elements of an array.
 */
public class ArrayEnumeration implements Enumeration {
	private Object[] array;
	private int index = 0;

	/**
	 * Creates an enumeration over array.
	 */
	public ArrayEnumeration(Object[] array) {
		this.array = array;
	}

	public boolean hasMoreElements() {
		return index < array.length;
	}

	public Object nextElement() {
		if (index >= array.length)
			throw new NoSuchElementException();
		return array[index++];
	}
}
