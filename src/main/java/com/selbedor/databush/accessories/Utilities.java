/*
 * Static helpers: a tokenizer set up for DataBush text, and fixed-width text reports. Each report
 * has a PrintWriter form, which flushes at the end, and a String form that runs it into a
 * StringWriter. printFormated chains the info, power supplies, magnets, optics and matrices in
 * that order. Numbers share one format 12 characters wide with 6 decimals, and names are padded to
 * 16 columns plus a space so the values line up under the headers.
 */
package com.selbedor.databush.accessories;

import com.selbedor.databush.AbstractBending;
import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.CalibratedMagnet;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.DataBushInfo;
import com.selbedor.databush.MagnetElement;
import com.selbedor.databush.MagnetList;
import com.selbedor.databush.OpticalElement;
import com.selbedor.databush.OpticsList;
import com.selbedor.databush.PowerSupply;
import com.selbedor.databush.PowerSupplyList;
import com.selbedor.databush.Quadrupole;
import com.selbedor.databush.TransferElement;
import com.selbedor.databush.TransferList;
import com.selbedor.databush.math.DoubleMatrix;
import com.selbedor.util.PrintfFormat;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.io.StringWriter;

/**
 * Tokenizer for DataBush text files and text reports of a DataBush.
 */
public final class Utilities {
	private static final PrintfFormat NUMBER = new PrintfFormat("%12.6f");

	private Utilities() {
	}

	/**
	 * Creates a tokenizer which returns every word, numbers included, as TT_WORD. Words are made
	 * of letters, digits and "-_.:"; '/' and '#' start a comment to the end of the line; " and '
	 * quote.
	 */
	public static StreamTokenizer newStreamTokenizer(Reader r) {
		StreamTokenizer t = new StreamTokenizer(r);
		// resetSyntax makes every character ordinary first, so numbers are never parsed as
		// TT_NUMBER and a token such as "1.5" comes back as a word.
		t.resetSyntax();
		t.wordChars('A', 'Z');
		t.wordChars('a', 'z');
		// Characters 160 to 255 also count as word characters.
		t.wordChars(160, 255);
		t.wordChars('0', '9');
		// With '-' and '.' as word characters, "-1.5e-3" stays one word, while '+' is not a word
		// character, so "1e+3" does not stay whole.
		t.wordChars('-', '-');
		t.wordChars('_', '_');
		t.wordChars('.', '.');
		t.wordChars(':', ':');
		// Characters 0 to ' ' include CR and LF, yet eolIsSignificant below still reports line
		// ends.
		t.whitespaceChars(0, ' ');
		// A single '/' starts a comment, so "//" works, but a slash cannot appear inside an
		// unquoted word.
		t.commentChar('/');
		t.commentChar('#');
		t.quoteChar('"');
		t.quoteChar('\'');
		// Line ends come back as TT_EOL, which ParameterReader uses to separate elements.
		t.eolIsSignificant(true);
		return t;
	}

	private static String f(double d) {
		return NUMBER.sprintf(d);
	}

	private static String name(String s) {
		// A null name prints as blanks, and names longer than 16 characters are not cut, which
		// shifts the columns of that line.
		StringBuffer sb = new StringBuffer(s == null ? "" : s);
		while (sb.length() < 16)
			sb.append(' ');
		return sb.append(' ').toString();
	}

	/**
	 * Returns the machine functions at every optical element as text.
	 */
	public static String printBeamData(OpticsList optics) {
		StringWriter w = new StringWriter();
		printBeamData(optics, new PrintWriter(w));
		return w.toString();
	}

	/**
	 * Prints the machine functions at every optical element, one line each.
	 */
	public static void printBeamData(OpticsList optics, PrintWriter p) {
		p.println(name("element") + "    position       beta x       beta z      alpha x      alpha z"
			+ "            D           Dp          Q x          Q z");
		for (int i = 0; i < optics.size(); i++) {
			OpticalElement e = optics.get(i);
			p.println(name(e.getName()) + f(e.getPosition()) + f(e.getBeta().x()) + f(e.getBeta().z()) + f(e.getAlpha().x())
				+ f(e.getAlpha().z()) + f(e.getDispersion().d()) + f(e.getDispersion().dp()) + f(e.getQ().x()) + f(e.getQ().z()));
		}
		p.flush();
	}

	/**
	 * Returns the data of the DataBushInfo as text.
	 */
	public static String printDBInfo(DataBushInfo info) {
		// A null info gives a one-line message instead of an exception, so printFormated also
		// works without info.
		if (info == null)
			return "No DataBushInfo\n";
		StringWriter w = new StringWriter();
		PrintWriter p = new PrintWriter(w);
		p.println("DataBushInfo " + info.getName() + ": energy " + info.getEnergy() + " GeV, " + info.getParticle()
			+ (info.isOrbitClosed() ? ", closed orbit" : ", open line"));
		p.println("start: beta x/z " + f(info.getBeta().x()) + f(info.getBeta().z()) + ", alpha x/z " + f(info.getAlpha().x())
			+ f(info.getAlpha().z()) + ", D/Dp " + f(info.getDispersion().d()) + f(info.getDispersion().dp()));
		// The line matrix is printed only when the info has one.
		if (info.getMatrix() != null) {
			p.println("line matrix:");
			p.print(printMatrix(info.getMatrix()));
		}
		p.flush();
		return w.toString();
	}

	/**
	 * Prints the whole DataBush: its info, power supplies, magnets, machine functions and
	 * transfer matrices.
	 */
	public static void printFormated(DataBush db, PrintWriter p) {
		p.print(printDBInfo(db.getDataBushInfo()));
		p.println();
		PowerSupplyList ps = db.getPowerSupplies();
		p.println(name("power supply") + "     current");
		for (int i = 0; i < ps.size(); i++) {
			PowerSupply s = ps.get(i);
			p.println(name(s.getName()) + f(s.getCurrent()) + (s.isVirtual() ? " virtual" : ""));
		}
		p.println();
		printMagnets(db.getMagnets(), p);
		p.println();
		printBeamData(db.getOptics(), p);
		p.println();
		printMatrices(db.getTransfers(), p);
	}

	/**
	 * Returns the magnets and their values as text.
	 */
	public static String printMagnets(MagnetList magnets) {
		StringWriter w = new StringWriter();
		printMagnets(magnets, new PrintWriter(w));
		return w.toString();
	}

	/**
	 * Prints every magnet with position, length, its value and power supply, one line each.
	 */
	public static void printMagnets(MagnetList magnets, PrintWriter p) {
		p.println(name("magnet") + "    position       length  value");
		for (int i = 0; i < magnets.size(); i++) {
			MagnetElement m = magnets.get(i);
			String v = "";
			// Magnets of other kinds print with an empty value.
			if (m instanceof Quadrupole)
				v = "k = " + ((Quadrupole) m).getQuadrupoleStrength();
			else if (m instanceof AbstractBending)
				v = "B = " + ((AbstractBending) m).getDipoleField() + " T, radius = " + ((AbstractBending) m).getRadius()
					+ " m, k = " + ((AbstractBending) m).getQuadrupoleStrength();
			else if (m instanceof AbstractCorrector)
				v = "angle = " + ((AbstractCorrector) m).getAngle();
			// The power supply name is appended only when a handle exists.
			if (m instanceof CalibratedMagnet && ((CalibratedMagnet) m).getPSHandle() != null)
				v += ", PS " + ((CalibratedMagnet) m).getPSHandle().getName();
			p.println(name(m.getName()) + f(m.getPosition()) + f(m.getLength()) + "  " + v);
		}
		p.flush();
	}

	/**
	 * Returns the transfer matrices of the elements as text.
	 */
	public static String printMatrices(TransferList transfers) {
		StringWriter w = new StringWriter();
		printMatrices(transfers, new PrintWriter(w));
		return w.toString();
	}

	/**
	 * Prints the name and transfer matrix of every element.
	 */
	public static void printMatrices(TransferList transfers, PrintWriter p) {
		for (int i = 0; i < transfers.size(); i++) {
			TransferElement e = transfers.get(i);
			p.println(e.getName() + ":");
			// Each element prints the matrix over its whole length.
			p.print(printMatrix(e.getMatrix()));
		}
		p.flush();
	}

	/**
	 * Returns the matrix as text, one line per row.
	 */
	public static String printMatrix(DoubleMatrix m) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < m.getRowDimension(); i++) {
			for (int j = 0; j < m.getColumnDimension(); j++)
				sb.append(f(m.get(i, j)));
			sb.append('\n');
		}
		return sb.toString();
	}
}
