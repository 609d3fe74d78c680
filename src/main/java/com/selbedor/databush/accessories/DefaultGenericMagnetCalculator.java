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
}
