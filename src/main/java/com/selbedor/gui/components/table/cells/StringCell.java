package com.selbedor.gui.components.table.cells;

/**
 * A cell holding a string.
 */
public interface StringCell extends PropertyCell {
	/**
	 * @return the string shown
	 */
	public String getValue();

	/**
	 * @param value the new string
	 */
	public void setValue(String value);
}
