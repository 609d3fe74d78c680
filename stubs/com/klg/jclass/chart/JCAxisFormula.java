/*
 * Stand-in for the JClass Chart library (com.klg.jclass.chart), written for this project:
 * only the members the project's charts call.
 */
package com.klg.jclass.chart;

/**
 * Makes an axis follow another one: its range is multiplier * originator range + constant.
 */
public class JCAxisFormula {
	JCAxis originator;
	double constant, multiplier = 1.0;

	/** Sets the axis followed. */
	public void setOriginator(JCAxis a) {
		originator = a;
	}

	/** Sets the constant term. */
	public void setConstant(double c) {
		constant = c;
	}

	/** Sets the multiplier. */
	public void setMultiplier(double m) {
		multiplier = m;
	}
}
