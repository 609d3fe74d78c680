package com.selbedor.application.state;

/**
 * Saved state of an object: named values and named child states, forming a tree.
 */
public interface State {
	/**
	 * Stores an int under name.
	 */
	void putInt(String name, int value);

	/**
	 * Returns the int stored under name, or def if there is none.
	 */
	int getInt(String name, int def);

	/**
	 * Stores a sequence of strings under name.
	 */
	void putStringSeq(String name, String[] value);

	/**
	 * Returns the strings stored under name, or null if there are none.
	 */
	String[] getStringSeq(String name);

	/**
	 * Adds child as the child state called name, replacing an earlier one.
	 */
	void addChild(String name, State child);

	/**
	 * Returns the child state called name, or null if there is none.
	 */
	State getChild(String name);
}
