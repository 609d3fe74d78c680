/*
 * Stores a double and a timeout flag of its own, with no data provider behind it; the flag is only
 * kept and changes neither the value nor its text.
 */
package com.selbedor.gui.components.table.cells;

/**
 * A cell holding a double of its own.
 */
public class DefaultDoubleCell implements DoubleCell {
	private double value;
	private boolean timeout;

	/**
	 * @param value the initial value (NaN for unknown)
	 */
	public DefaultDoubleCell(double value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public double getValue() {
		return value;
	}

	/**
	 * @param value the new value
	 */
	public void setValue(double value) {
		this.value = value;
	}

	/**
	 * @param timeout true while the value is not current
	 */
	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	/**
	 * @return true while the value is not current
	 */
	public boolean isTimeout() {
		return timeout;
	}

	/**
	 * @return the value as text (as a table shows it)
	 */
	public String toString() {
		// NaN, used for unknown, prints as "NaN".
		return String.valueOf(value);
	}
}
