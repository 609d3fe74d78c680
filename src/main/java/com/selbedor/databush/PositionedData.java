/*
 * Pair of a horizontal x and a vertical z value from SimpleData, tied to an optical element, with
 * the position set right after construction.
 */
package com.selbedor.databush;

/**
 * A horizontal and vertical value at a position of the line.
 */
public class PositionedData extends SimpleData {
	/**
	 * Creates the data of the source element at the given position.
	 */
	public PositionedData(String name, OpticalElement source, double x, double z, double position) {
		super(name, source, x, z);
		setPosition(position);
	}

	/**
	 * Returns the horizontal value.
	 */
	public double x() {
		return x;
	}

	/**
	 * Returns the vertical value.
	 */
	public double z() {
		return z;
	}
}
