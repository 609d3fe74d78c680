/*
 * Static array utilities: in-place reversal of a char array, and draining an Enumeration into an
 * Object array.
 */
package com.selbedor.util;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Static helpers for arrays.
 */
public class ArrayHelper {
	private ArrayHelper() {
	}

	/**
	 * Reverses the order of the characters of array in place.
	 */
	public static void flip(char[] array) {
		// Swaps pairs from both ends toward the middle, so "abc" becomes "cba" after one swap. The
		// middle of an odd length stays, and arrays of length 0 or 1 are untouched.
		for (int i = 0, j = array.length - 1; i < j; i++, j--) {
			char c = array[i];
			array[i] = array[j];
			array[j] = c;
		}
	}

	/**
	 * Reads e to its end and returns its elements in order.
	 */
	public static Object[] getArrayFromEnumeration(Enumeration e) {
		ArrayList list = new ArrayList();
		while (e.hasMoreElements())
			list.add(e.nextElement());
		return list.toArray();
	}
}
