/*
 * Magnet calibration by a single polynomial of the current, scaled to a normalised strength by the
 * beam energy.
 */
package com.selbedor.databush.accessories;

import com.selbedor.databush.GenericMagnetCalculatorModel;

/**
 * Calibration of a magnet by one function of the current.
 */
public class DefaultGenericMagnetCalculator extends DefaultMagnetCalculator implements GenericMagnetCalculatorModel {
	private PolynomialFunction function;

	/**
	 * Creates the calibration from its function.
	 */
	public DefaultGenericMagnetCalculator(String name, PolynomialFunction function) {
		super(name);
		this.function = function;
	}

	/**
	 * Returns the calibrated field at the current divided by the magnetic rigidity
	 * (energy [GeV] / 0.299792458) at the set energy.
	 */
	public double strength(double current) {
		// For example, a field value of 1 at 3 GeV gives 0.299792458 / 3 ≈ 0.0999; with energy
		// never set, it is 0 and the division yields an infinite or NaN value.
		return 0.299792458 * function.y(current) / energy;
	}
}
