/*
 * Provides the linear-optics arithmetic of the DataBush. It has generic matrix helpers plus
 * builders for 5x5 transfer matrices over (x, x', z, z', dp/p). Drift, quadrupole and sector bend
 * all go through focusing(), which fills the two 2x2 plane blocks from plane() and, for bends, the
 * dispersion column. The K_CONVENTION flag flips the sign of a quadrupole strength k before it
 * reaches focusing.
 */
package com.selbedor.databush;

/**
 * Static maths of the DataBush: matrix helpers and the 5x5 transfer matrices
 * in (x, x', z, z', dp/p) of the linear optics.
 */
public final class DBMath {
	/**
	 * Sign convention of the quadrupole strength k. With 1 the equation of motion in a
	 * quadrupole is x'' = k x, z'' = -k z (negative k focuses horizontally); with 0 it is
	 * x'' = -k x, z'' = k z.
	 */
	public static int K_CONVENTION = 0;

	private DBMath() {
	}

	/**
	 * Returns d*d.
	 */
	public static double sqr(double d) {
		return d * d;
	}

	/**
	 * Returns the product of matrix m and vector v.
	 */
	public static double[] multiply(double[][] m, double[] v) {
		double[] r = new double[m.length];
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < v.length; j++)
				r[i] += m[i][j] * v[j];
		return r;
	}

	/**
	 * Returns the matrix product a*b.
	 */
	public static double[][] multiply(double[][] a, double[][] b) {
		// The result is a.length by b[0].length. The inner sum runs over b.length, so each row of
		// a needs at least b.length entries.
		double[][] r = new double[a.length][b[0].length];
		for (int i = 0; i < r.length; i++)
			for (int j = 0; j < r[i].length; j++)
				for (int k = 0; k < b.length; k++)
					r[i][j] += a[i][k] * b[k][j];
		return r;
	}

	/**
	 * Returns the transposed matrix.
	 */
	public static double[][] transpond(double[][] m) {
		// An empty matrix yields an empty result. Otherwise the column count comes from row 0, so
		// the rows are taken to be equally long.
		double[][] r = new double[m.length == 0 ? 0 : m[0].length][m.length];
		for (int i = 0; i < m.length; i++)
			for (int j = 0; j < m[i].length; j++)
				r[j][i] = m[i][j];
		return r;
	}

	/**
	 * Returns a deep copy of the matrix.
	 */
	public static double[][] clone(double[][] m) {
		double[][] r = new double[m.length][];
		for (int i = 0; i < m.length; i++)
			r[i] = m[i].clone();
		return r;
	}

	/**
	 * Returns the 5x5 unit matrix.
	 */
	static double[][] unit() {
		double[][] r = new double[5][5];
		for (int i = 0; i < 5; i++)
			r[i][i] = 1;
		return r;
	}

	/**
	 * Returns the matrix of a drift of length s.
	 */
	static double[][] drift(double s) {
		// A drift is a focusing section with no focusing in either plane, so plane() returns {1,
		// s, 0, 1}, which gives x = x0 + s x0'.
		return focusing(s, 0, 0, 0);
	}

	/**
	 * Returns the matrix of length s of a quadrupole with strength k, taken in the sign
	 * convention {@link #K_CONVENTION}.
	 */
	static double[][] quadrupole(double s, double k) {
		// focusing() expects x'' = -kx x. Under convention 1 (x'' = k x), k is negated so that a
		// negative k still focuses horizontally. The vertical plane always gets the opposite sign.
		double kx = K_CONVENTION == 1 ? -k : k;
		return focusing(s, kx, -kx, 0);
	}

	/**
	 * Returns the matrix of length s of a sector bend with bending radius rho and
	 * quadrupole strength k (convention {@link #K_CONVENTION}).
	 */
	static double[][] sectorBend(double s, double rho, double k) {
		double kx = K_CONVENTION == 1 ? -k : k;
		// A radius of 0 is treated as a straight section, with h = 0 and no dispersion terms. For
		// rho = 2 and k = 0, the horizontal strength becomes h*h = 0.25 (weak focusing) and the
		// vertical strength is 0.
		double h = rho == 0 ? 0 : 1 / rho;
		return focusing(s, h * h + kx, -kx, h);
	}

	/**
	 * Returns the thin pole face matrix of a bend with radius rho and edge angle psi.
	 */
	static double[][] edge(double rho, double psi) {
		double[][] r = unit();
		if (rho != 0) {
			// The pole face acts as a thin lens of strength tan(psi)/rho, and its sign in the
			// vertical plane is opposite to its sign in the horizontal.
			r[1][0] = Math.tan(psi) / rho;
			r[3][2] = -Math.tan(psi) / rho;
		}
		return r;
	}

	/**
	 * Returns the matrix of length s for x'' = -kx x + h dp/p, z'' = -kz z.
	 */
	static double[][] focusing(double s, double kx, double kz, double h) {
		double[][] r = unit();
		double[] x = plane(s, kx);
		double[] z = plane(s, kz);
		r[0][0] = x[0];
		r[0][1] = x[1];
		r[1][0] = x[2];
		r[1][1] = x[3];
		r[2][2] = z[0];
		r[2][3] = z[1];
		r[3][2] = z[2];
		r[3][3] = z[3];
		if (h != 0) {
			// The dispersion terms are D = h(1 - C)/kx and D' = h S. When kx is 0, this division
			// is replaced by its limit h s^2 / 2.
			r[0][4] = kx == 0 ? h * s * s / 2 : h * (1 - x[0]) / kx;
			r[1][4] = h * x[1];
		}
		return r;
	}

	/**
	 * Returns C, S, C', S' of one plane for x'' = -k x over length s.
	 */
	private static double[] plane(double s, double k) {
		// A positive k gives the oscillating cos/sin solution, a negative k the hyperbolic one,
		// and k == 0 the drift. For example, k = 1 and s = pi gives C = -1 and S = 0.
		if (k > 0) {
			double q = Math.sqrt(k);
			return new double[] {Math.cos(q * s), Math.sin(q * s) / q, -q * Math.sin(q * s), Math.cos(q * s)};
		} else if (k < 0) {
			double q = Math.sqrt(-k);
			return new double[] {Math.cosh(q * s), Math.sinh(q * s) / q, q * Math.sinh(q * s), Math.cosh(q * s)};
		}
		return new double[] {1, s, 0, 1};
	}
}
