/*
 * Builds the polynomial through the points with Newton divided differences, converts it to
 * power-basis coefficients, and evaluates it with Horner's rule.
 */
package com.selbedor.databush.accessories;

/**
 * Polynomial through calibration points (x[i], y[i]): of degree n-1 for n points,
 * the zero function without points.
 */
public class PolynomialFunction {
	/**
	 * Coefficients, lowest power first.
	 */
	private double[] c;

	/**
	 * Creates the zero function.
	 */
	public PolynomialFunction() {
		c = new double[0];
	}

	/**
	 * Creates the polynomial through the points (Newton's divided differences).
	 */
	public PolynomialFunction(double[] x, double[] y) {
		int n = x.length;
		double[] d = y.clone();
		// The differences are computed in place; after all passes, d[i] holds the divided
		// difference over x[0..i].
		for (int j = 1; j < n; j++)
			for (int i = n - 1; i >= j; i--)
				d[i] = (d[i] - d[i - 1]) / (x[i] - x[i - j]);
		c = new double[n];
		// Horner's rule on the Newton form multiplies the current polynomial by (t - x[i]) and
		// adds d[i]; for example, points (0,1) and (1,3) give d = {1,2} and c = {1,2}, that is, 1
		// + 2t.
		for (int i = n - 1; i >= 0; i--) {
			for (int k = n - 1; k > 0; k--)
				c[k] = c[k - 1] - x[i] * c[k];
			c[0] = -x[i] * c[0] + d[i];
		}
	}

	/**
	 * Returns the value of the polynomial at x.
	 */
	public double y(double x) {
		double r = 0;
		// With no coefficients, the loop is skipped and the value is 0.
		for (int i = c.length - 1; i >= 0; i--)
			r = r * x + c[i];
		return r;
	}
}
