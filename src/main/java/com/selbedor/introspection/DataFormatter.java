/*
 * Formats values for display. Array classes recurse on their component type, so int[][].class
 * gives "int[][]". Array values recurse per element, so nested arrays produce nested brackets.
 * null prints "null" through String.valueOf.
 */
package com.selbedor.introspection;

import java.lang.reflect.Array;

/**
 * Turns values into readable text: classes by their source name (e.g. "double[]"), arrays as
 * "[a, b, c]", anything else by String.valueOf.
 */
public class DataFormatter {
	private DataFormatter() {
	}

	/**
	 * Returns readable text for value.
	 */
	public static String toString(Object value) {
		if (value instanceof Class) {
			Class c = (Class)value;
			return c.isArray() ? toString(c.getComponentType()) + "[]" : c.getName();
		}
		if (value != null && value.getClass().isArray()) {
			StringBuffer sb = new StringBuffer("[");
			for (int i = 0; i < Array.getLength(value); i++) {
				if (i > 0)
					sb.append(", ");
				sb.append(toString(Array.get(value, i)));
			}
			return sb.append(']').toString();
		}
		return String.valueOf(value);
	}
}
