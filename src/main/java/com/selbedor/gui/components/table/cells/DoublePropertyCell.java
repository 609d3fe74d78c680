package com.selbedor.gui.components.table.cells;

/**
 * The value cell of a double property: the value with its printf format and limits.
 */
public interface DoublePropertyCell extends DoubleCell {
	/**
	 * @return printf format of the value, "" if none
	 */
	public String getFormat();

	/**
	 * @return lower limit of the value
	 */
	public double getMin();

	/**
	 * @return upper limit of the value
	 */
	public double getMax();

	/**
	 * @return true if the value lies inside the limits
	 */
	public boolean inBounds();
}
