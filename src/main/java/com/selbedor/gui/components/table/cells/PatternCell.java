package com.selbedor.gui.components.table.cells;

import java.awt.Color;

/**
 * The value cell of a bit pattern property: a color and a description per bit.
 */
public interface PatternCell extends PropertyCell {
	/**
	 * @return color of each bit
	 */
	public Color[] getColors();

	/**
	 * @return description of each bit
	 */
	public String[] getDescriptions();
}
