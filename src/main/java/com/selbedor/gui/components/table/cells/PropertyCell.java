package com.selbedor.gui.components.table.cells;

/**
 * A table cell showing (part of) a property; while the property does not answer the cell is
 * in timeout.
 */
public interface PropertyCell {
	/**
	 * @param timeout true while the shown value is not current
	 */
	public void setTimeout(boolean timeout);

	/**
	 * @return true while the shown value is not current
	 */
	public boolean isTimeout();
}
