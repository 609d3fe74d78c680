/*
 * Bending calibration holding two polynomials of the current, one for the energy and one for k;
 * energy and quadrupoleStrength only evaluate them.
 */
package com.selbedor.databush.accessories;

import com.selbedor.databush.BendingCalculatorModel;

/**
 * Calibration of a bending magnet: one function of the current for the energy (entry
 * "[n E]") and one for the focusing strength k (entry "[n k]").
 */
public class DefaultBendingCalculator extends DefaultMagnetCalculator implements BendingCalculatorModel {
	private PolynomialFunction trans_E;
	private PolynomialFunction trans_k;

	/**
	 * Creates the calibration from its two functions.
	 */
	public DefaultBendingCalculator(String name, PolynomialFunction trans_E, PolynomialFunction trans_k) {
		super(name);
		this.trans_E = trans_E;
		this.trans_k = trans_k;
	}

	/**
	 * Sets the energy function.
	 */
	public void setTrans_E(PolynomialFunction trans_E) {
		// These setters replace the functions outright; a null function makes the matching getter
		// throw NullPointerException.
		this.trans_E = trans_E;
	}

	/**
	 * Sets the focusing strength function.
	 */
	public void setTrans_k(PolynomialFunction trans_k) {
		this.trans_k = trans_k;
	}

	/**
	 * Returns the value of the energy function at the current.
	 */
	public double energy(double current) {
		// Unlike the generic calculator, this result is not scaled by the inherited beam energy.
		return trans_E.y(current);
	}

	/**
	 * Returns the value of the focusing strength function at the current.
	 */
	public double quadrupoleStrength(double current) {
		return trans_k.y(current);
	}
}
