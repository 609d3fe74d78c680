/*
 * Parses a printf-style format once, in the constructor, into prefix, flags, width, precision,
 * conversion and suffix; none of these change afterwards. sprintf then formats any number of
 * doubles with it, building each result from a sign, a body and padding. Integer conversions go
 * through a long. e, f and g go through formatFloat, which rounds the exact binary value with
 * BigDecimal.
 */
package com.selbedor.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

/**
 * Formats a number as C's printf does with a format of one conversion, e.g. "%.3f", "%6.3f",
 * "%e", "%g", "%5d", "%x", optionally with literal text around it ("%%" gives '%'). Flags
 * '-', '+', ' ', '0' and '#' are supported. The digits come from the exact binary value rounded
 * half-even, as the C library does.
 */
public class PrintfFormat {
	private String pattern;
	private String prefix;
	private String suffix;
	private boolean left, plus, space, zero, alt;
	private int width = 0;
	private int precision = -1;
	private char conversion;

	/**
	 * Creates a formatter for the C format cFormat.
	 * @throws IllegalArgumentException if cFormat has no conversion or an unknown one
	 */
	public PrintfFormat(String cFormat) {
		pattern = cFormat;
		int i = cFormat.indexOf('%');
		// Skips escaped %% pairs to reach the first real conversion; in "100%% %d" the search
		// stops at the '%' before 'd'.
		while (i >= 0 && i + 1 < cFormat.length() && cFormat.charAt(i + 1) == '%')
			i = cFormat.indexOf('%', i + 2);
		if (i < 0 || i + 1 >= cFormat.length())
			throw new IllegalArgumentException("No conversion in format '" + cFormat + "'.");
		prefix = cFormat.substring(0, i).replaceAll("%%", "%");
		int p = i + 1;
		for (; p < cFormat.length() && "-+ 0#".indexOf(cFormat.charAt(p)) >= 0; p++) {
			switch (cFormat.charAt(p)) {
				case '-': left = true; break;
				case '+': plus = true; break;
				case ' ': space = true; break;
				case '0': zero = true; break;
				default: alt = true;
			}
		}
		for (; p < cFormat.length() && Character.isDigit(cFormat.charAt(p)); p++)
			width = width * 10 + cFormat.charAt(p) - '0';
		if (p < cFormat.length() && cFormat.charAt(p) == '.') {
			// A bare '.' with no digits means precision 0; -1 means no precision was given.
			precision = 0;
			for (p++; p < cFormat.length() && Character.isDigit(cFormat.charAt(p)); p++)
				precision = precision * 10 + cFormat.charAt(p) - '0';
		}
		// length modifiers (h, l, L) change nothing here
		while (p < cFormat.length() && "hlL".indexOf(cFormat.charAt(p)) >= 0)
			p++;
		if (p >= cFormat.length() || "diuoxXeEfFgG".indexOf(cFormat.charAt(p)) < 0)
			throw new IllegalArgumentException("Unsupported conversion in format '" + cFormat + "'.");
		conversion = cFormat.charAt(p);
		// Only the first conversion is used; a later "%d" in the suffix is copied as text.
		suffix = cFormat.substring(p + 1).replaceAll("%%", "%");
	}

	/**
	 * Formats value. Integer conversions (d, i, u, o, x, X) format the value truncated to a long.
	 */
	public String sprintf(double value) {
		// 1/value is -Infinity only for -0.0, so negative zero keeps its minus sign.
		boolean negative = value < 0 || (value == 0 && 1 / value < 0);
		String sign = negative ? "-" : plus ? "+" : space ? " " : "";
		String body;
		boolean pad0 = zero && !left;
		char c = Character.toLowerCase(conversion);
		if ("diuox".indexOf(c) >= 0) {
			// The cast truncates toward zero and saturates: 3.9 gives 3, -3.9 gives -3, NaN gives
			// 0, and out-of-range values give Long.MAX_VALUE or MIN_VALUE.
			long l = (long)value;
			if (c == 'o' || c == 'x') {
				sign = "";
				// Octal and hex print the two's-complement bits without a sign; -1 becomes
				// ffffffffffffffff.
				body = c == 'o' ? Long.toOctalString(l) : Long.toHexString(l);
			} else {
				sign = l < 0 ? "-" : plus ? "+" : space ? " " : "";
				// Math.abs(Long.MIN_VALUE) is still negative, so that value's digits are written
				// out.
				body = l == Long.MIN_VALUE ? "9223372036854775808" : Long.toString(Math.abs(l));
			}
			if (precision >= 0) {
				// An explicit precision disables '0' padding, and %.0d of 0 prints no digits.
				pad0 = false;
				if (precision == 0 && l == 0)
					body = "";
			}
			// Precision is a minimum digit count: %.4d of 42 gives 0042.
			while (body.length() < precision)
				body = "0" + body;
			if (alt && c == 'o' && !body.startsWith("0"))
				body = "0" + body;
			// 0x goes in the sign slot so that zero padding lands between it and the digits; for
			// %X it is upper-cased below.
			if (alt && c == 'x' && l != 0)
				sign = "0x";
		} else if (Double.isNaN(value) || Double.isInfinite(value)) {
			pad0 = false;
			// Infinity keeps its sign and is padded with spaces only.
			body = Double.isNaN(value) ? "nan" : "inf";
			if (Double.isNaN(value))
				sign = plus ? "+" : space ? " " : "";
		} else {
			// formatFloat gets only the magnitude; default precision 6 makes %f of 1.5 give
			// 1.500000.
			body = formatFloat(Math.abs(value), c, precision < 0 ? 6 : precision);
		}
		if (Character.isUpperCase(conversion))
			body = body.toUpperCase();
		if (conversion == 'X')
			sign = sign.toUpperCase();
		StringBuffer fill = new StringBuffer();
		// Padding fills up to width, counting sign and body but not prefix or suffix; longer
		// output is never cut.
		for (int n = sign.length() + body.length(); n < width; n++)
			fill.append(pad0 ? '0' : ' ');
		// With '-', padding goes after the body. With the '0' flag, zeros go between sign and
		// digits (-0042). Otherwise spaces go before the sign.
		String s = left ? sign + body + fill : pad0 ? sign + fill + body : fill + sign + body;
		return prefix + s + suffix;
	}

	/**
	 * Formats the non-negative finite value v for conversion c (e, f or g) with precision prec.
	 */
	private String formatFloat(double v, char c, int prec) {
		if (c == 'f')
			return fixed(v, prec);
		if (c == 'e')
			return exponential(v, prec);
		// %g: precision is the number of significant digits
		int p = prec == 0 ? 1 : prec;
		int x = exponent(v, p);
		// Chooses the style from the exponent after rounding. With 6 digits, 123456789 rounds to
		// exponent 8, which is at least 6, giving 1.23457e+08. 0.0001 has exponent -4 and stays
		// fixed, giving 0.0001 once zeros are stripped.
		String s = (x < p && x >= -4) ? fixed(v, p - 1 - x) : exponential(v, p - 1);
		// Without '#', trailing zeros and a trailing point are stripped from the mantissa only:
		// 2.50000 becomes 2.5, and 1.00000e+10 becomes 1e+10.
		if (!alt && s.indexOf('.') >= 0) {
			int e = s.indexOf('e');
			String mantissa = e < 0 ? s : s.substring(0, e);
			String exp = e < 0 ? "" : s.substring(e);
			while (mantissa.endsWith("0"))
				mantissa = mantissa.substring(0, mantissa.length() - 1);
			if (mantissa.endsWith("."))
				mantissa = mantissa.substring(0, mantissa.length() - 1);
			s = mantissa + exp;
		}
		return s;
	}

	private String fixed(double v, int prec) {
		// new BigDecimal(double) is exact, so %.2f turns 0.125 into 0.12 (half-even). 2.675 is
		// stored just below that value and gives 2.67.
		String s = new BigDecimal(v).setScale(prec, RoundingMode.HALF_EVEN).toPlainString();
		return (alt && prec == 0) ? s + "." : s;
	}

	/**
	 * Returns the decimal exponent of v once rounded to digits significant digits.
	 */
	private static int exponent(double v, int digits) {
		if (v == 0)
			return 0;
		BigDecimal r = new BigDecimal(v).round(new MathContext(digits, RoundingMode.HALF_EVEN));
		// precision - 1 - scale is the power of ten of the leading digit. 9.99 rounded to 2 digits
		// becomes 10, so the exponent is 1, not 0.
		return r.precision() - 1 - r.scale();
	}

	private String exponential(double v, int prec) {
		String digits = "0";
		int x = 0;
		if (v != 0) {
			BigDecimal r = new BigDecimal(v).round(new MathContext(prec + 1, RoundingMode.HALF_EVEN));
			digits = r.unscaledValue().toString();
			x = r.precision() - 1 - r.scale();
		}
		StringBuffer sb = new StringBuffer();
		sb.append(digits.charAt(0));
		if (prec > 0 || alt)
			sb.append('.');
		for (int i = 1; i <= prec; i++)
			sb.append(i < digits.length() ? digits.charAt(i) : '0');
		sb.append(x < 0 ? "e-" : "e+");
		// The exponent has at least two digits: e+05, while e+100 stays as it is.
		if (Math.abs(x) < 10)
			sb.append('0');
		sb.append(Math.abs(x));
		return sb.toString();
	}

	/**
	 * Returns the C format this formatter was made from.
	 */
	public String toString() {
		return pattern;
	}
}
