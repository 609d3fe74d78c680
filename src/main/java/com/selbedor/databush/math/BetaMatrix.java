/*
 * Holds the Twiss state of one lattice point in public fields, which are read and written
 * directly. TransferMatrix.transport creates a new one for the end of a matrix. Gamma is not
 * stored; it is derived from beta and alpha on every call.
 */
package com.selbedor.databush.math;

/**
 * Twiss parameters of both planes (beta, alpha, phase advance in units of 2pi) and the
 * horizontal dispersion at one point of the line. Transported by {@link TransferMatrix}.
 */
public class BetaMatrix {
	/** Horizontal and vertical beta [m]. */
	public double betaX, betaZ;
	/** Horizontal and vertical alpha. */
	public double alphaX, alphaZ;
	/** Horizontal and vertical phase advance in units of 2pi. */
	public double qX, qZ;
	/** Horizontal dispersion [m] and its derivative. */
	public double d, dp;

	/**
	 * Creates the Twiss state with the given values.
	 */
	public BetaMatrix(double betaX, double betaZ, double alphaX, double alphaZ, double qX, double qZ, double d, double dp) {
		this.betaX = betaX;
		this.betaZ = betaZ;
		this.alphaX = alphaX;
		this.alphaZ = alphaZ;
		this.qX = qX;
		this.qZ = qZ;
		this.d = d;
		this.dp = dp;
	}

	/**
	 * Returns gamma = (1 + alpha^2) / beta of the horizontal plane.
	 */
	public double getGammaX() {
		// Follows from beta*gamma - alpha^2 = 1, so alpha 0 and beta 2 give 0.5. A beta of 0
		// yields an infinite or NaN double rather than an error.
		return (1 + alphaX * alphaX) / betaX;
	}

	/**
	 * Returns gamma = (1 + alpha^2) / beta of the vertical plane.
	 */
	public double getGammaZ() {
		return (1 + alphaZ * alphaZ) / betaZ;
	}
}
