/*
 * Compares PrintfFormat.sprintf on a single double with fixed printf results. It covers fixed,
 * exponent, general and integer conversions with flags, widths and precisions.
 */
package com.selbedor.util;

import junit.framework.TestCase;

/**
 * PrintfFormat gives what C's printf gives (expected strings are glibc printf output).
 */
public class PrintfFormatTest extends TestCase {

	public PrintfFormatTest(String name) {
		super(name);
	}

	/**
	 * A new PrintfFormat is built on every call, so no parsed format carries over between
	 * assertions.
	 */
	private static String f(String format, double value) {
		return new PrintfFormat(format).sprintf(value);
	}

	/**
	 * %f with width and precision, rounding the exact binary value half-even.
	 */
	public void testFixed() {
		assertEquals(" 1.230", f("%6.3f", 1.23));
		assertEquals("-12.340", f("%6.3f", -12.34));
		assertEquals("3.14", f("%3.2f", 3.14159));
		assertEquals("1234.57", f("%3.2f", 1234.567));
		// 0.125 is exact in binary and ties to the even 0.12.
		assertEquals("0.12", f("%.2f", 0.125));
		// 2.675 is stored just below 2.675, so it rounds down.
		assertEquals("2.67", f("%.2f", 2.675));
		// 2.5 is a tie and goes to the even 2.
		assertEquals("2", f("%.0f", 2.5));
		assertEquals("1.000000", f("%f", 1));
		// -0.04 rounds to zero but keeps its minus sign.
		assertEquals("-0.0", f("%.1f", -0.04));
		assertEquals("x=50.0%", f("x=%.1f%%", 49.96));
	}

	/**
	 * %e and %g: at least two exponent digits, %g drops trailing zeros.
	 */
	public void testExponentAndGeneral() {
		assertEquals("1.000000e+00", f("%e", 1));
		assertEquals("1.234568e+05", f("%e", 123456.789));
		assertEquals("-1.23e-04", f("%.2e", -0.000123456));
		assertEquals("6.0200E+23", f("%.4E", 6.02e23));
		assertEquals("1e-300", f("%.0e", 1e-300));
		assertEquals("123457", f("%g", 123456.789));
		assertEquals("1.23457e+06", f("%g", 1234567.0));
		assertEquals("0.0001", f("%g", 0.0001));
		// %g switches to exponent form once the exponent is below -4: 0.0001 has exponent -4,
		// while 0.00001 has -5.
		assertEquals("1e-05", f("%g", 0.00001));
		assertEquals("100", f("%g", 100));
		// The # flag keeps the decimal point that %g would otherwise drop.
		assertEquals("100.", f("%#.3g", 100));
	}

	/**
	 * Integer conversions take the value truncated; flags and widths as in C.
	 */
	public void testIntegersAndFlags() {
		// 42.9 is truncated to 42, not rounded to 43; -42.9 likewise gives -42.
		assertEquals("   42", f("%5d", 42.9));
		assertEquals("-42  |", f("%-5d|", -42.9));
		assertEquals("+7", f("%+d", 7));
		assertEquals("-0007", f("%05d", -7));
		assertEquals("007", f("%.3d", 7));
		assertEquals("ff", f("%x", 255.9));
		assertEquals("0XFF", f("%#X", 255));
		assertEquals("17", f("%o", 15));
		assertEquals("+001.50", f("%+07.2f", 1.5));
		assertEquals(" 1.50", f("% .2f", 1.5));
		assertEquals("1.50    |", f("%-8.2f|", 1.5));
		// The 0 flag pads nan with spaces, not zeros.
		assertEquals("     nan", f("%08.2f", Double.NaN));
		assertEquals("    -inf", f("%8.2f", Double.NEGATIVE_INFINITY));
	}
}
