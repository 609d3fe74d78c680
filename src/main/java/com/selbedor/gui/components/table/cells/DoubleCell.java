package com.selbedor.gui.components.table.cells;

/**
 * A cell holding a double.
 */
public interface DoubleCell extends PropertyCell {
	/**
	 * @return the value shown
	 */
	public double getValue();

	/**
	 * @param value the new value
	 */
	public void setValue(double value);
}
