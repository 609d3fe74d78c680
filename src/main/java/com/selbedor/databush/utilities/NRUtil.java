package com.selbedor.databush.utilities;

/**
 * Utility methods derived from Numerical Recipes
 * 
 *  
 */
public class NRUtil {

	// extra element count added when allocating vectors
	public static final int NR_END = 1;
	private String FREE_ARG;

	public NRUtil() {
		super();
	}

	/**
	 * Allocates an int vector of nl + nh + 1 elements.
	 * @param nl
	 * @param nh
	 * @return the new vector
	 */
	public static int[] ivector(int nl, int nh) {
		int[] v;

		// Size is nh + nl + 1, e.g. ivector(1, 3) gives 5 elements, indices 0 to 4; a negative
		// total throws.
		v = new int[nh + nl + NR_END];
		return v;
	}

	/**
	 * Prints a run-time error message to standard error.
	 * @param error_text
	 */
	public static void nrerror(String error_text) {

		// Only prints; the caller keeps running.
		System.err.println("Java Numerical Recipes run-time error...");
		System.err.println(error_text);
	}

	/**
	 * Returns the magnitude of a with the sign of b.
	 * @param a
	 * @param b
	 * @return |a| if b is non-negative, otherwise -|a|
	 */
	public static double sign(double a, double b) {
		// A b of zero, including -0.0, counts as non-negative and gives |a|.
		return b >= 0.0 ? Math.abs(a) : -Math.abs(a);
	}

	public static double[] vector(int nl, int nh) {

		double[] v;

		v = new double[nh + nl + NR_END];

		return v;
	}
}
