/*
 * Converts a long into a BitSet, one set bit per 1 bit.
 */
package com.selbedor.util;

import java.util.BitSet;

/**
 * Static helpers for bit sets.
 */
public class BitSetUtilities {
	private BitSetUtilities() {
	}

	/**
	 * Returns a bit set whose bit i is set where bit i of value is 1 (i = 0..63).
	 */
	public static BitSet forLong(long value) {
		BitSet bits = new BitSet(64);
		for (int i = 0; i < 64; i++) {
			// For example, 5 sets bits 0 and 2, and any negative value sets bit 63.
			if ((value & (1L << i)) != 0)
				bits.set(i);
		}
		return bits;
	}
}
