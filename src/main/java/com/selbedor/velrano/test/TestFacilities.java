package com.selbedor.velrano.test;

import java.util.HashMap;
import java.util.Random;

public class TestFacilities {

	/**
	 * Returns a randomly generated permutation.
	 * 
	 * @param length int   The length of the permutation.
	 * @return int[]       The array containing elements 0...length-1, in
	 * random order.
	 */
	public static int[] getRandomPermutation(int length) {
		// Maps each position 0..length-1 to a distinct value; length 0 skips both loops and
		// returns an empty array.
		HashMap m = new HashMap();
		// Seeded from the clock, so two calls in the same millisecond give the same permutation.
		Random r = new Random(System.currentTimeMillis());
		int rand;
		for (int i = 0; i < length;) {
			// Draws a candidate in 0..length-1.
			rand = Math.abs(r.nextInt()) % length;
			// Rejects values already taken and retries without advancing i, so values stay
			// distinct; e.g. length 3 might keep 2, reject 2, keep 0, then keep 1.
			if (m.containsValue(new Integer(rand)))
				continue;
			m.put(new Integer(i++), new Integer(rand));
		}
		int[] randIndex = new int[length];
		for (int i = 0; i < length; i++) {
			randIndex[i] = ((Integer) m.get(new Integer(i))).intValue();
		}
		return randIndex;
	}

}
