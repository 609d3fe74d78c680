/*
 * Holds an orbit response matrix with its row and column names and moves it between text, files
 * and the optics. It can be built empty, from element lists, from a file in the format
 * printToString writes, or filled from the Twiss data of a DataBush. select extracts the
 * sub-matrix for given monitors and correctors by name, so callers with a different element order
 * can share one matrix. The arrays are public and filled in place, so callers must keep bpms,
 * correctors and the matrix dimensions in step.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.DataBush;
import com.selbedor.databush.ElementList;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.OpticalElement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Orbit response matrix: the change of the orbit at the BPMs [mm] per change of the corrector
 * kicks [mrad], matrix[bpm][corrector], with the names of the BPMs and correctors.
 * The text form ({@link #printToString()}) has "//" comment lines, a line with the corrector
 * names and a line per BPM with its name and its row, separated by tabs.
 */
public class ResponseMatrix {
	/**
	 * Names of the BPMs (rows).
	 */
	public String[] bpms;
	/**
	 * Names of the correctors (columns).
	 */
	public String[] correctors;
	/**
	 * Response of the BPMs to the correctors [mm/mrad].
	 */
	public double[][] matrix;

	/**
	 * Creates a zero matrix with empty names.
	 */
	public ResponseMatrix(int bpms, int correctors) {
		this.bpms = new String[bpms];
		this.correctors = new String[correctors];
		// Names start as empty strings, not null, so index can compare them with equals.
		java.util.Arrays.fill(this.bpms, "");
		java.util.Arrays.fill(this.correctors, "");
		matrix = new double[bpms][correctors];
	}

	/**
	 * Creates a zero matrix for the monitors and correctors, named after them.
	 */
	public ResponseMatrix(ElementList monitors, ElementList correctors) {
		this(monitors.size(), correctors.size());
		for (int i = 0; i < bpms.length; i++)
			bpms[i] = monitors.get(i).getName();
		for (int i = 0; i < this.correctors.length; i++)
			this.correctors[i] = correctors.get(i).getName();
	}

	/**
	 * Reads a matrix written by {@link #printToFile(File)}.
	 * @throws ParseException the file has no matrix rows, or a line has not a name and one number
	 * per corrector
	 */
	public ResponseMatrix(File file) throws IOException, ParseException {
		BufferedReader r = new BufferedReader(new FileReader(file));
		ArrayList rows = new ArrayList();
		try {
			String s;
			int n = 0;
			while ((s = r.readLine()) != null) {
				// n counts every line read, including comments and blanks, so error messages give
				// the line number in the file.
				n++;
				if (s.trim().length() == 0 || s.trim().startsWith("//"))
					continue;
				// Tokens are split on whitespace, so names must not contain spaces or tabs. The
				// leading tab of the printed header line simply disappears.
				StringTokenizer t = new StringTokenizer(s);
				String[] w = new String[t.countTokens()];
				for (int i = 0; i < w.length; i++)
					w[i] = t.nextToken();
				// The first non-comment line fixes the corrector names and the column count. Every
				// later line needs one more token, the BPM name.
				if (correctors == null)
					correctors = w;
				else if (w.length != correctors.length + 1)
					throw new ParseException("Line " + n + ": BPM name and " + correctors.length + " values expected", 0);
				else
					rows.add(w);
			}
		} finally {
			r.close();
		}
		// A file with only a header line, or with nothing but comments and blanks, ends here.
		if (rows.isEmpty())
			throw new ParseException("No response matrix rows in " + file, 0);
		bpms = new String[rows.size()];
		matrix = new double[bpms.length][correctors.length];
		for (int i = 0; i < bpms.length; i++) {
			String[] w = (String[]) rows.get(i);
			bpms[i] = w[0];
			for (int j = 0; j < correctors.length; j++)
				try {
					// Column j of the matrix is token j + 1 because token 0 is the BPM name.
					matrix[i][j] = Double.parseDouble(w[j + 1]);
				} catch (NumberFormatException e) {
					throw new ParseException("BPM " + w[0] + ": not a number: " + w[j + 1], 0);
				}
		}
	}

	/**
	 * Fills the matrix with the closed orbit response calculated from the optics of the DataBush
	 * for the BPMs and correctors named in it (for an open line: the response of the orbit
	 * downstream of each corrector).
	 * @return rm
	 */
	public static ResponseMatrix fillWithCloseOrbitCalculation(ResponseMatrix rm, DataBush db, Orientation o) {
		// Each entry takes beta and phase of the BPM and of the corrector, found by name in the
		// DataBush for the given plane.
		for (int i = 0; i < rm.bpms.length; i++) {
			double[] b = twiss((OpticalElement) db.getElement(rm.bpms[i]), o);
			for (int j = 0; j < rm.correctors.length; j++) {
				double[] c = twiss((OpticalElement) db.getElement(rm.correctors[j]), o);
				rm.matrix[i][j] = response(b[0], b[1], c[0], c[1], db, o);
			}
		}
		return rm;
	}

	/**
	 * Returns the part of the matrix for the monitors and correctors, found by their names.
	 * @throws InconsistentDataException a monitor or corrector is not in the matrix
	 */
	static ResponseMatrix select(ResponseMatrix rm, ElementList monitors, ElementList correctors)
		throws InconsistentDataException {
		// Example: a source with rows A, B, C and a monitor list C, A gives source rows 2 and 0 in
		// that order. A repeated source name matches its first occurrence.
		ResponseMatrix r = new ResponseMatrix(monitors, correctors);
		int[] c = new int[r.correctors.length];
		for (int j = 0; j < c.length; j++)
			c[j] = index(rm.correctors, r.correctors[j]);
		for (int i = 0; i < r.bpms.length; i++) {
			int b = index(rm.bpms, r.bpms[i]);
			for (int j = 0; j < c.length; j++)
				r.matrix[i][j] = rm.matrix[b][c[j]];
		}
		return r;
	}

	/**
	 * Linear search that returns the first equal name and throws when there is none.
	 */
	private static int index(String[] names, String name) throws InconsistentDataException {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i;
		throw new InconsistentDataException("Response matrix has no entry for " + name + "!");
	}

	/**
	 * Returns beta [m] and phase advance [2pi] of the element in the orientation.
	 */
	static double[] twiss(OpticalElement e, Orientation o) {
		return o == Orientation.HORIZONTAL ? new double[] {e.getBeta().x(), e.getQ().x()} : new double[] {e.getBeta().z(),
			e.getQ().z()};
	}

	/**
	 * Returns the orbit [mm] at a point (beta, phase) of the line for a kick of 1 mrad at a
	 * point (betaK, phaseK): sqrt(beta betaK) cos(pi Q - 2pi|phase - phaseK|) / (2 sin(pi Q))
	 * on a closed ring of tune Q, sqrt(beta betaK) sin(2pi(phase - phaseK)) downstream of the
	 * kick on an open line.
	 */
	static double response(double beta, double phase, double betaK, double phaseK, DataBush db, Orientation o) {
		// Phases are in units of 2 pi. Example on a closed ring with tune 4.25, both betas 10 m
		// and equal phases: 10 cos(4.25 pi) / (2 sin(4.25 pi)) = 10 * 0.707 / 1.414 = 5 mm/mrad.
		double q = o == Orientation.HORIZONTAL ? db.getQ().x() : db.getQ().z();
		double b = Math.sqrt(beta * betaK);
		// The closed-ring formula needs DataBushInfo to be present and to report a closed orbit;
		// otherwise the open-line formula applies. An integer tune makes the sine zero, so the
		// entries become infinite or NaN.
		if (db.getDataBushInfo() != null && db.getDataBushInfo().isOrbitClosed())
			return b * Math.cos(Math.PI * q - 2 * Math.PI * Math.abs(phase - phaseK)) / (2 * Math.sin(Math.PI * q));
		// Upstream of the kick, or at the same phase, the orbit does not respond.
		return phase > phaseK ? b * Math.sin(2 * Math.PI * (phase - phaseK)) : 0;
	}

	/**
	 * Returns the text form of the matrix.
	 */
	public String printToString() {
		// Values are appended as Double.toString text, which Double.parseDouble in the file
		// constructor reads back.
		StringBuffer b = new StringBuffer("// Response matrix [mm/mrad]: rows BPMs, columns correctors\n");
		for (int j = 0; j < correctors.length; j++)
			b.append('\t').append(correctors[j]);
		b.append('\n');
		for (int i = 0; i < bpms.length; i++) {
			b.append(bpms[i]);
			for (int j = 0; j < correctors.length; j++)
				b.append('\t').append(matrix[i][j]);
			b.append('\n');
		}
		return b.toString();
	}

	/**
	 * Writes the text form of the matrix to the file.
	 */
	public void printToFile(File file) throws IOException {
		// The writer is closed even when writing fails.
		FileWriter w = new FileWriter(file);
		try {
			w.write(printToString());
		} finally {
			w.close();
		}
	}
}
