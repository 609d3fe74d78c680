/*
 * Computes a singular value decomposition by one-sided Jacobi rotations. Column pairs of a are
 * rotated until all are mutually orthogonal, and the same rotations are accumulated into v. The
 * final column norms become the singular values.
 */
package com.selbedor.databush.utilities;

/**
 * Singular value decomposition A = U W V^T of a matrix, in the form of Numerical Recipes'
 * svdcmp (one-sided Jacobi rotations).
 */
public class SVDMethod {
	private static final double EPS = 1e-13;
	private static final int MAX_SWEEPS = 60;

	/**
	 * Decomposes a (m x n) in place: a becomes U (m x n, orthonormal columns for non zero
	 * singular values), w the n singular values, v the n x n orthogonal V.
	 */
	public static void svdcmp(double[][] a, double[] w, double[][] v) {
		// n comes from w, so a needs at least n columns and v must be n by n. The singular values
		// are left unsorted.
		int m = a.length, n = w.length;
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				v[i][j] = i == j ? 1 : 0;
		double norm = 0;
		for (int i = 0; i < m; i++)
			for (int j = 0; j < n; j++)
				norm += a[i][j] * a[i][j];
		boolean rotated = true;
		// Sweeps end after the first pass that performs no rotation, or after MAX_SWEEPS passes.
		for (int sweep = 0; rotated && sweep < MAX_SWEEPS; sweep++) {
			rotated = false;
			for (int p = 0; p < n - 1; p++)
				for (int q = p + 1; q < n; q++) {
					double alpha = 0, beta = 0, gamma = 0;
					for (int i = 0; i < m; i++) {
						alpha += a[i][p] * a[i][p];
						beta += a[i][q] * a[i][q];
						gamma += a[i][p] * a[i][q];
					}
					// columns orthogonal, or one of them zero within rounding
					if (Math.abs(gamma) <= EPS * Math.sqrt(alpha * beta) || Math.min(alpha, beta) <= EPS * EPS * norm)
						continue;
					rotated = true;
					double zeta = (beta - alpha) / (2 * gamma);
					// t is the smaller root of t^2 + 2 zeta t - 1 = 0, which keeps the rotation
					// angle at most 45 degrees.
					double t = NRUtil.sign(1, zeta) / (Math.abs(zeta) + Math.sqrt(1 + zeta * zeta));
					double c = 1 / Math.sqrt(1 + t * t), s = c * t;
					rotate(a, p, q, c, s);
					rotate(v, p, q, c, s);
				}
		}
		if (rotated)
			NRUtil.nrerror("no convergence in " + MAX_SWEEPS + " svdcmp sweeps");
		for (int j = 0; j < n; j++) {
			double c = 0;
			for (int i = 0; i < m; i++)
				c += a[i][j] * a[i][j];
			w[j] = Math.sqrt(c);
			// Zero columns keep w at 0 and are not divided, so their U column stays zero.
			for (int i = 0; i < m && w[j] > 0; i++)
				a[i][j] /= w[j];
		}
	}

	private static void rotate(double[][] x, int p, int q, double c, double s) {
		for (int i = 0; i < x.length; i++) {
			double xp = x[i][p];
			x[i][p] = c * xp - s * x[i][q];
			x[i][q] = s * xp + c * x[i][q];
		}
	}
}
