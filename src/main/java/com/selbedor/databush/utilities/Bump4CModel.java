/*
 * Extends the three-corrector bump with a second corrector before the element, so both the height
 * and the slope there can be set. Only the count and the amplitudes of the leading kicks change;
 * the closing and the conversion to kicks are inherited.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.DataBush;

import javax.swing.JComponent;

/**
 * Local orbit bump of the given height [mm] and angle [mrad] at an element, made with four of
 * the correctors: the two before the element and the two after it.
 */
public class Bump4CModel extends Bump3CModel {
	private double bumpAngle;

	/**
	 * Creates the model of the orientation for the DataBush.
	 */
	public Bump4CModel(Orientation orientation, DataBush db) {
		super(orientation, db);
		name = "4 Correctors Bump";
	}

	/**
	 * Returns the bump angle [mrad] at the element.
	 */
	public double getBumpAngle() {
		return bumpAngle;
	}

	public void setBumpAngle(double angle) {
		bumpAngle = angle;
	}

	protected int correctorsBefore() {
		return 2;
	}

	/**
	 * Solves the two kicks before the element for its height h and angle h': with H = h/sqrt(beta)
	 * and P = h' sqrt(beta) + alpha h/sqrt(beta), sum a[i] sin(phase - phase[i]) = H and sum a[i]
	 * cos(phase - phase[i]) = P.
	 */
	protected double[] bumpAmplitudes(double[] b, double[] phase) {
		// h is the height divided by sqrt(beta), and b[2] is alpha at the element.
		double h = getBumpHeight() / Math.sqrt(b[0]), p = bumpAngle * Math.sqrt(b[0]) + b[2] * h;
		// Cramer's determinant of the two leading phases; it vanishes when they are a multiple of
		// π apart.
		double det = Math.sin(phase[1] - phase[0]);
		return new double[] {(h * Math.cos(b[1] - phase[1]) - p * Math.sin(b[1] - phase[1])) / det,
			(p * Math.sin(b[1] - phase[0]) - h * Math.cos(b[1] - phase[0])) / det};
	}

	/**
	 * Returns the panel of the model.
	 */
	public JComponent getVisualComponent() {
		if (visualComponent == null)
			visualComponent = new BumpCorrectionModelPanel(this);
		return visualComponent;
	}
}
