package com.selbedor.gui.components.table.cells;

/**
 * The value cell of a long property: the value with its limits.
 */
public interface LongPropertyCell extends PropertyCell {
	/**
	 * @return the value shown
	 */
	public long getValue();

	/**
	 * @param value the new value
	 */
	public void setValue(long value);

	/**
	 * @return lower limit of the value
	 */
	public long getMinimum();

	/**
	 * @return upper limit of the value
	 */
	public long getMaximum();

	/**
	 * @return true if the value lies inside the limits
	 */
	public boolean inBounds();
}
