/*
 * Finds a local minimum of f inside the bracket by Brent's method, all in the constructor;
 * getMinimumLocation returns the result afterwards. Each step tries a parabola through the three
 * best points x, w and v, and falls back to a golden section step when that parabola is not
 * acceptable, narrowing [a, b] around x.
 */
package com.selbedor.databush.utilities;

import com.selbedor.gui.components.spikechart.Function;

/**
 * Brent's method: finds the minimum of a function of one variable, bracketed by ax, bx, cx
 * (bx between the others, f(bx) below f(ax) and f(cx)), to the fractional precision tol
 * (Numerical Recipes' brent).
 */
public class Brent {
	private static final int ITMAX = 100;
	/**
	 * (3 - sqrt 5) / 2, the golden section fraction of the larger part of the interval.
	 */
	private static final double CGOLD = 0.3819660;
	/**
	 * Keeps the tolerance positive when the minimum lies near zero, where tol * |x| vanishes.
	 */
	private static final double ZEPS = 1.0e-10;
	private double xmin;

	/**
	 * Searches the minimum.
	 */
	public Brent(double ax, double bx, double cx, Function f, double tol) {
		double a = Math.min(ax, cx), b = Math.max(ax, cx);
		double d = 0, e = 0, x = bx, w = bx, v = bx;
		double fx = f.y(x), fw = fx, fv = fx;
		for (int iter = 0; iter < ITMAX; iter++) {
			double xm = 0.5 * (a + b);
			double tol1 = tol * Math.abs(x) + ZEPS, tol2 = 2 * tol1;
			// Converged once [a, b] lies within 2 * tol1 around x.
			if (Math.abs(x - xm) <= tol2 - 0.5 * (b - a)) {
				xmin = x;
				return;
			}
			boolean golden = true;
			if (Math.abs(e) > tol1) {
				// parabolic step through x, v, w
				double r = (x - w) * (fx - fv), q = (x - v) * (fx - fw), p = (x - v) * q - (x - w) * r;
				q = 2 * (q - r);
				if (q > 0)
					p = -p;
				q = Math.abs(q);
				double etemp = e;
				e = d;
				// The parabolic step is taken only if it moves less than half the step before last
				// and lands inside (a, b).
				if (!(Math.abs(p) >= Math.abs(0.5 * q * etemp) || p <= q * (a - x) || p >= q * (b - x))) {
					golden = false;
					d = p / q;
					if ((x + d) - a < tol2 || b - (x + d) < tol2)
						d = NRUtil.sign(tol1, xm - x);
				}
			}
			if (golden)
				d = CGOLD * (e = (x >= xm ? a - x : b - x));
			// Never evaluates f closer than tol1 to x.
			double u = Math.abs(d) >= tol1 ? x + d : x + NRUtil.sign(tol1, d);
			double fu = f.y(u);
			if (fu <= fx) {
				if (u >= x)
					a = x;
				else
					b = x;
				v = w;
				w = x;
				x = u;
				fv = fw;
				fw = fx;
				fx = fu;
			} else {
				if (u < x)
					a = u;
				else
					b = u;
				if (fu <= fw || w == x) {
					v = w;
					w = u;
					fv = fw;
					fw = fu;
				} else if (fu <= fv || v == x || v == w) {
					v = u;
					fv = fu;
				}
			}
		}
		// Reached only after ITMAX steps; if nrerror returns, the best point so far is kept.
		NRUtil.nrerror("Too many iterations in brent");
		xmin = x;
	}

	/**
	 * Returns the location of the minimum.
	 */
	public double getMinimumLocation() {
		return xmin;
	}
}
