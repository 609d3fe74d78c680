/*
 * A LinkedHashMap under its own name, so iteration follows first insertion; putting an existing
 * name again replaces the value without moving it.
 */
package com.selbedor.util;

import java.util.LinkedHashMap;

/**
 * Map of named values that keeps the order in which the names were put.
 */
public class NameValueList extends LinkedHashMap {
	/**
	 * Creates an empty list.
	 */
	public NameValueList() {
		super();
	}

	/**
	 * Creates an empty list with room for capacity entries.
	 */
	public NameValueList(int capacity) {
		super(capacity);
	}
}
