/*
 * Computes the orbit at the BPMs in three steps. It splits the line into drift gaps and thick
 * transfer elements, sorts the corrector kicks and BPMs by position, and steps from event to
 * event, building the orbit as an affine function of the start vector. For a closed ring it then
 * solves for the start vector that repeats after one turn; for an open line the start vector stays
 * zero. The horizontal plane also adds the dispersion term from the RF detuning, which needs a
 * linear optics calculation for the momentum compaction.
 */
package com.selbedor.databush.accessories;

import com.selbedor.databush.AbstractCorrector;
import com.selbedor.databush.BeamSimulator;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.OpticalElement;
import com.selbedor.databush.RFGenerator;
import com.selbedor.databush.TransferElement;
import com.selbedor.databush.math.TransferMatrix;
import com.selbedor.databush.utilities.LinearOpticsCalculatorBean;

import java.util.ArrayList;

/**
 * Beam simulator calculating the orbit at the BPMs from the kick angles of the correctors: the
 * orbit is tracked through the transfer matrices of the optical line, the correctors kicking it
 * at their positions. A closed ring gives the closed orbit, an open line the orbit of a beam
 * entering on axis. An RF frequency off the lattice's nominal one adds the dispersion orbit
 * D (-df/f) / alpha (alpha the momentum compaction) to the horizontal plane. Positions in mm,
 * angles in mrad.
 */
public class DefaultBeamSimulator extends PropertiesContainerSupport implements BeamSimulator {
	/**
	 * Creates the simulator.
	 */
	public DefaultBeamSimulator() {
	}

	public double[] simulateHorizontal(DataBush db) {
		return simulate(db, 0);
	}

	public double[] simulateVertical(DataBush db) {
		return simulate(db, 2);
	}

	/**
	 * Returns the orbit at the BPMs in the plane whose (position, angle) are the rows p, p+1 of
	 * the transfer matrices.
	 */
	private double[] simulate(DataBush db, int p) {
		OpticalElement[] el = new OpticalElement[db.getOptics().size()];
		// start and end become the smallest entry and the largest exit over all optical elements;
		// the exit is 2 * position - entry, that is, position + length / 2.
		double start = Double.MAX_VALUE, end = -Double.MAX_VALUE;
		for (int i = 0; i < el.length; i++) {
			el[i] = db.getOptics().get(i);
			start = Math.min(start, entry(el[i]));
			end = Math.max(end, 2 * el[i].getPosition() - entry(el[i]));
		}
		ArrayList pieces = new ArrayList();
		double s = start;
		for (int i = 0; i < el.length; i++) {
			// Combined magnets are skipped because their combined element carries the matrix;
			// elements of zero length act as points and get no piece.
			if (!(el[i] instanceof TransferElement) || ((TransferElement) el[i]).isCombined()
				|| ((TransferElement) el[i]).getLength() <= 0)
				continue;
			// The gap from the previous exit to this entry becomes a drift piece with a null
			// element.
			pieces.add(new Object[] {new double[] {s, entry(el[i])}, null});
			s = 2 * el[i].getPosition() - entry(el[i]);
			pieces.add(new Object[] {new double[] {entry(el[i]), s}, el[i]});
		}
		pieces.add(new Object[] {new double[] {s, end}, null});
		// kicks and monitors along the line, in the order of their positions (kicks first)
		ArrayList ev = new ArrayList();
		for (int i = 0; i < db.getCorrectors().size(); i++) {
			AbstractCorrector c = db.getCorrectors().get(i);
			if (p == 0 ? db.getHorCorrectors().contains(c) : db.getVerCorrectors().contains(c))
				ev.add(new double[] {c.getPosition(), 0, c.getAngle()});
		}
		for (int i = 0; i < db.getBPMonitors().size(); i++)
			ev.add(new double[] {db.getBPMonitor(i).getPosition(), 1, i});
		java.util.Collections.sort(ev, new java.util.Comparator() {
			public int compare(Object o1, Object o2) {
				double[] a = (double[]) o1, b = (double[]) o2;
				// On equal positions, kicks (type 0) sort before monitors (type 1), so a BPM at a
				// corrector's position already sees that kick.
				return a[0] != b[0] ? (a[0] < b[0] ? -1 : 1) : (int) (a[1] - b[1]);
			}
		});
		// the orbit is a[.] . y0 + c, y0 being (position, angle) at the start of the line
		double[][] a = {{1, 0}, {0, 1}};
		double[] c = {0, 0};
		double[][] bpm = new double[db.getBPMonitors().size()][];
		s = start;
		for (int i = 0; i <= ev.size(); i++) {
			// A final type-2 event at the line's end carries a and c through the whole line, so a
			// becomes the one-turn matrix.
			double[] e = i < ev.size() ? (double[]) ev.get(i) : new double[] {end, 2, 0};
			double[][] t = transfer(pieces, s, e[0], p);
			a = multiply(t, a);
			// c is propagated through t before this event's kick is added, and the kick changes
			// only the angle.
			c = new double[] {t[0][0] * c[0] + t[0][1] * c[1], t[1][0] * c[0] + t[1][1] * c[1]};
			s = e[0];
			if (e[1] == 0)
				c[1] += e[2];
			else if (e[1] == 1)
				bpm[(int) e[2]] = new double[] {a[0][0], a[0][1], c[0]};
		}
		double[] y0 = {0, 0};
		if (db.getDataBushInfo() != null && db.getDataBushInfo().isOrbitClosed()) {
			// closed orbit: y0 = a y0 + c
			double m00 = 1 - a[0][0], m01 = -a[0][1], m10 = -a[1][0], m11 = 1 - a[1][1];
			double det = m00 * m11 - m01 * m10;
			y0 = new double[] {(m11 * c[0] - m01 * c[1]) / det, (m00 * c[1] - m10 * c[0]) / det};
		}
		// the momentum deviation given by the RF frequency
		double dp = 0;
		RFGenerator rf = db.getRFGenerator();
		// The dispersion orbit applies only horizontally, only with a positive nominal frequency,
		// and only when the current frequency differs from the nominal one.
		if (p == 0 && rf != null && rf.getNominalFrequency() > 0 && rf.getFrequency() != rf.getNominalFrequency()) {
			LinearOpticsCalculatorBean l = new LinearOpticsCalculatorBean();
			l.init(db);
			try {
				l.update();
				// For example, nominal 500 MHz, frequency 500.001 MHz and compaction 0.001 give dp
				// = -(0.001 / 500) / 0.001 = -0.002.
				dp = -(rf.getFrequency() - rf.getNominalFrequency()) / rf.getNominalFrequency() / l.getMomentumCompaction();
			} catch (InconsistentDataException e) {
				// no optics, no dispersion orbit
			}
		}
		double[] x = new double[bpm.length];
		for (int i = 0; i < x.length; i++)
			x[i] = bpm[i][0] * y0[0] + bpm[i][1] * y0[1] + bpm[i][2] + 1000 * db.getBPMonitor(i).getDispersion().d() * dp;
		return x;
	}

	/**
	 * Returns the 2x2 matrix of the plane from position s1 to s2 of the line.
	 */
	private static double[][] transfer(ArrayList pieces, double s1, double s2, int p) {
		double[][] m = {{1, 0}, {0, 1}};
		for (int i = 0; i < pieces.size(); i++) {
			Object[] q = (Object[]) pieces.get(i);
			double[] r = (double[]) q[0];
			// lo and hi bound the overlap of [s1, s2] with this piece; a piece with no overlap is
			// skipped.
			double lo = Math.max(s1, r[0]), hi = Math.min(s2, r[1]);
			if (hi <= lo)
				continue;
			// from the entry, the matrix includes what acts at the entry (pole faces)
			double[][] m1 = lo == r[0] ? block(null, 0, p) : block((TransferElement) q[1], lo - r[0], p);
			double[][] m2 = block((TransferElement) q[1], hi - r[0], p);
			double det = m1[0][0] * m1[1][1] - m1[0][1] * m1[1][0];
			double[][] inv = {{m1[1][1] / det, -m1[0][1] / det}, {-m1[1][0] / det, m1[0][0] / det}};
			m = multiply(multiply(m2, inv), m);
		}
		return m;
	}

	/**
	 * Returns the 2x2 matrix of the plane from the entry of the element (a drift if null) to l.
	 */
	private static double[][] block(TransferElement e, double l, int p) {
		if (e == null)
			return new double[][] {{1, l}, {0, 1}};
		TransferMatrix t = e.getMatrix();
		t.setLength(l);
		// p = 0 takes rows and columns 0 and 1, and p = 2 takes rows and columns 2 and 3 of the
		// element matrix.
		return new double[][] {{t.get(p, p), t.get(p, p + 1)}, {t.get(p + 1, p), t.get(p + 1, p + 1)}};
	}

	private static double[][] multiply(double[][] x, double[][] y) {
		return new double[][] {{x[0][0] * y[0][0] + x[0][1] * y[1][0], x[0][0] * y[0][1] + x[0][1] * y[1][1]},
			{x[1][0] * y[0][0] + x[1][1] * y[1][0], x[1][0] * y[0][1] + x[1][1] * y[1][1]}};
	}

	private static double entry(OpticalElement e) {
		// Thick elements enter half a length before their centre, while point elements enter at
		// their position.
		return e instanceof TransferElement ? e.getPosition() - ((TransferElement) e).getLength() / 2 : e.getPosition();
	}
}
