/*
 * Dispersion data that keep the dispersion in the x slot and its derivative in the z slot of
 * SimpleData. The position is set right after construction.
 */
package com.selbedor.databush;

/**
 * The horizontal dispersion and its derivative at a position of the line.
 */
public class DispersionData extends SimpleData {
	/**
	 * Creates the dispersion of the source element at the given position.
	 */
	public DispersionData(String name, OpticalElement source, double d, double dp, double position) {
		super(name, source, d, dp);
		setPosition(position);
	}

	/**
	 * Returns the dispersion [m].
	 */
	public double d() {
		// The dispersion is the horizontal slot x, given to the superclass as d.
		return x;
	}

	/**
	 * Returns the derivative of the dispersion.
	 */
	public double dp() {
		return z;
	}
}
