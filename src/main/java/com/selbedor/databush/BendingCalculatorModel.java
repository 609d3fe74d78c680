package com.selbedor.databush;

/**
 * Calibration model of a bending magnet, kept by a {@link CalculatorModelFactory}.
 */
public interface BendingCalculatorModel {
	/**
	 * Returns the beam energy [GeV] the bend keeps on its design radius at the current [A].
	 */
	public double energy(double current);

	/**
	 * Returns the quadrupole strength k [1/m^2] of the bend at the current [A].
	 */
	public double quadrupoleStrength(double current);
}
