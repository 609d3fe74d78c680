/*
 * Defines transfer matrices of elements of a given length and transports Twiss parameters through
 * them. The constructor starts from the 5x5 identity. Subclasses put the element's coefficients in
 * makeMatrix, which setLength calls again whenever the length changes. The static transport reads
 * only the two diagonal 2x2 blocks and the dispersion column, so coupling terms between the planes
 * are not used.
 */
package com.selbedor.databush.math;

/**
 * 5x5 transfer matrix of an element of the given length, in (x, x', z, z', dp/p).
 * Subclasses fill the inherited matrix field in makeMatrix.
 */
public abstract class TransferMatrix extends DoubleMatrix {
	/**
	 * Length of the element [m].
	 */
	protected double length;

	/**
	 * Stores the length; the matrix is the identity until makeMatrix is called.
	 */
	public TransferMatrix(double length) {
		super(5, 5);
		this.length = length;
		for (int i = 0; i < 5; i++)
			matrix[i][i] = 1;
	}

	/**
	 * Returns the length of the element.
	 */
	public double getLength() {
		return length;
	}

	/**
	 * Sets a new length and rebuilds the matrix.
	 */
	public void setLength(double length) {
		this.length = length;
		makeMatrix();
	}

	/**
	 * Builds the matrix into the matrix field and returns it.
	 */
	abstract protected double[][] makeMatrix();

	/**
	 * Transports the Twiss parameters through the given 5x5 matrix: beta and alpha through the
	 * 2x2 blocks, the phase advance added in units of 2pi and the dispersion through column 4.
	 * @return new Twiss parameters at the end of the matrix
	 */
	public static BetaMatrix transport(BetaMatrix b, double[][] m) {
		double[] x = transport(b.betaX, b.alphaX, b.getGammaX(), m[0][0], m[0][1], m[1][0], m[1][1]);
		double[] z = transport(b.betaZ, b.alphaZ, b.getGammaZ(), m[2][2], m[2][3], m[3][2], m[3][3]);
		// Dispersion is D' = m00*D + m01*D' + m04, and its slope uses row 1. The m04 and m14 terms
		// carry the dispersion that the element itself adds.
		return new BetaMatrix(x[0], z[0], x[1], z[1], b.qX + x[2], b.qZ + z[2],
			m[0][0] * b.d + m[0][1] * b.dp + m[0][4], m[1][0] * b.d + m[1][1] * b.dp + m[1][4]);
	}

	/**
	 * Returns beta, alpha and phase advance/2pi after the 2x2 block (c s; c' s').
	 */
	private static double[] transport(double beta, double alpha, double gamma, double c, double s, double cp, double sp) {
		double[] r = new double[3];
		// The standard Twiss transport formulas. For a 1 m drift (c 1, s 1, c' 0, s' 1) with beta
		// 1 and alpha 0 (gamma 1), beta becomes 1 + 1 = 2 and alpha becomes -1.
		r[0] = c * c * beta - 2 * c * s * alpha + s * s * gamma;
		r[1] = -c * cp * beta + (c * sp + s * cp) * alpha - s * sp * gamma;
		// Phase advance of this block in turns. atan2 keeps it within (-0.5, 0.5]; the drift above
		// gives atan2(1, 1)/2pi = 0.125.
		r[2] = Math.atan2(s, c * beta - s * alpha) / (2 * Math.PI);
		return r;
	}
}
