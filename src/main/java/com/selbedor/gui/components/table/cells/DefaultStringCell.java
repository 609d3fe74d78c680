/*
 * Stores a string and a timeout flag with no data provider behind it; the flag is only kept for
 * whoever reads it.
 */
package com.selbedor.gui.components.table.cells;

/**
 * A cell holding a string of its own.
 */
public class DefaultStringCell implements StringCell {
	private String value;
	private boolean timeout;

	/**
	 * @param value the initial string
	 */
	public DefaultStringCell(String value) {
		this.value = value;
	}

	/**
	 * @return the string
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the new string
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @param timeout true while the string is not current
	 */
	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	/**
	 * @return true while the string is not current
	 */
	public boolean isTimeout() {
		return timeout;
	}

	/**
	 * @return the string (as a table shows it)
	 */
	public String toString() {
		// Returns the value as is, so a cell made with null gives null rather than text.
		return value;
	}
}
