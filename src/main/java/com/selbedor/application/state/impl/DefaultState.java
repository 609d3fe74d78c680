/*
 * Keeps every value in one insertion-ordered map, so an int, a string sequence and a child with
 * the same name replace each other. A getter returns its default when the stored value has another
 * type.
 */
package com.selbedor.application.state.impl;

import com.selbedor.application.state.State;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * State kept in memory: a map from name to Integer, String[] or child State, in insertion order.
 */
public class DefaultState implements State {
	private Map values = new LinkedHashMap();

	public void putInt(String name, int value) {
		values.put(name, Integer.valueOf(value));
	}

	public int getInt(String name, int def) {
		Object o = values.get(name);
		return o instanceof Integer ? ((Integer)o).intValue() : def;
	}

	public void putStringSeq(String name, String[] value) {
		// The array is copied in and out, so later changes made by the caller never touch the
		// stored sequence.
		values.put(name, value.clone());
	}

	public String[] getStringSeq(String name) {
		Object o = values.get(name);
		return o instanceof String[] ? ((String[])o).clone() : null;
	}

	public void addChild(String name, State child) {
		values.put(name, child);
	}

	public State getChild(String name) {
		Object o = values.get(name);
		return o instanceof State ? (State)o : null;
	}

	/**
	 * Returns the map of names to values (Integer, String[] or State), for storages.
	 */
	public Map getValues() {
		return values;
	}
}
