/*
 * Integrates natural chromaticity and momentum compaction over the optics of a DataBush with
 * Simpson's rule. update walks every quadrupole and bend of positive length, samples its machine
 * functions at 21 points and accumulates three integrals. It adds the edge terms of rectangular
 * bends, stores the results and fires the property integratedData. init must be called before
 * update, and the getters return the values of the last update, zero before any.
 */
package com.selbedor.databush.utilities;

import com.selbedor.databush.AbstractBending;
import com.selbedor.databush.DBMath;
import com.selbedor.databush.DataBush;
import com.selbedor.databush.InconsistentDataException;
import com.selbedor.databush.OpticalElement;
import com.selbedor.databush.Quadrupole;
import com.selbedor.databush.RBending;
import com.selbedor.databush.TransferElement;

import java.io.PrintWriter;

/**
 * Integrated data of the linear optics of a DataBush: the natural chromaticity of both planes,
 * -1/(4 pi) times the integral of beta times the focusing strength of the quadrupoles and
 * bends, the pole faces of the rectangular bends counted as thin lenses of strength
 * -/+ tan(edge)/rho with beta at either end, and the momentum compaction, the integral of D/rho
 * over the bends divided by the length of the line.
 */
public class LinearOpticsCalculatorBean extends PropertyChangeSupportable {
	/**
	 * Odd so that the 20 intervals suit the Simpson weight pattern used in update.
	 */
	private static final int POINTS = 21;
	private DataBush dataBush;
	private double chromaticityX, chromaticityZ, momentumCompaction;

	/**
	 * Creates the bean; {@link #init(DataBush)} gives it the DataBush.
	 */
	public LinearOpticsCalculatorBean() {
	}

	/**
	 * Sets the DataBush whose optics is integrated.
	 */
	public void init(DataBush db) {
		dataBush = db;
	}

	/**
	 * Integrates the optics and informs the listeners.
	 * @throws InconsistentDataException the optics of the DataBush is not consistent
	 */
	public void update() throws InconsistentDataException {
		double ix = 0, iz = 0, id = 0;
		for (int i = 0; i < dataBush.getOptics().size(); i++) {
			OpticalElement e = dataBush.getOptics().get(i);
			if (!(e instanceof Quadrupole || e instanceof AbstractBending) || ((TransferElement) e).getLength() <= 0)
				continue;
			double k = e instanceof Quadrupole ? ((Quadrupole) e).getQuadrupoleStrength() : ((AbstractBending) e).getQuadrupoleStrength();
			double kx = DBMath.K_CONVENTION == 1 ? -k : k;
			double r = e instanceof AbstractBending ? ((AbstractBending) e).getRadius() : 0;
			// Quadrupoles and bends of zero radius get no curvature, so they add nothing to the h
			// squared term or the momentum-compaction integral.
			double h = r == 0 ? 0 : 1 / r;
			// Only rectangular bends get an edge term, h tan(edge) per pole face.
			double t = e instanceof RBending ? h * Math.tan(((RBending) e).getEdgeAngle()) : 0;
			double[][] v = dataBush.getMachineFunctions(new double[9][POINTS], e, e, POINTS);
			double ds = ((TransferElement) e).getLength() / (POINTS - 1);
			for (int j = 0; j < POINTS; j++) {
				// Simpson weights are ds/3 times 1, 4, 2, 4, ..., 4, 1: odd points get 4 and inner
				// even points 2. Example: length 2 m gives ds 0.1 and weights 0.033, 0.133, 0.067.
				double w = (j == 0 || j == POINTS - 1 ? 1 : 2 + 2 * (j % 2)) * ds / 3;
				// Rows 3, 4 and 7 of the sampled functions are weighted by the horizontal focusing
				// plus h squared, by minus the focusing, and by h.
				ix += w * v[3][j] * (kx + h * h);
				iz -= w * v[4][j] * kx;
				id += w * v[7][j] * h;
			}
			// Thin edge lenses at both faces use the first and last samples and enter the two
			// planes with opposite signs.
			ix -= t * (v[3][0] + v[3][POINTS - 1]);
			iz += t * (v[4][0] + v[4][POINTS - 1]);
		}
		chromaticityX = -ix / (4 * Math.PI);
		chromaticityZ = -iz / (4 * Math.PI);
		// A line of zero length gives zero momentum compaction instead of a division by zero.
		momentumCompaction = dataBush.getOpticsLength() == 0 ? 0 : id / dataBush.getOpticsLength();
		firePropertyChange("integratedData");
	}

	/**
	 * Returns the momentum compaction of the last update.
	 */
	public double getMomentumCompaction() {
		return momentumCompaction;
	}

	/**
	 * Returns the horizontal natural chromaticity of the last update.
	 */
	public double getChromaticityX() {
		return chromaticityX;
	}

	/**
	 * Returns the vertical natural chromaticity of the last update.
	 */
	public double getChromaticityZ() {
		return chromaticityZ;
	}

	/**
	 * Prints the integrated data of the last update.
	 */
	public void printReport(PrintWriter p) {
		// Prints the stored values of the last update without recomputing anything.
		p.println("Integrated data");
		p.println("chromaticity x\t" + chromaticityX);
		p.println("chromaticity z\t" + chromaticityZ);
		p.println("momentum compaction\t" + momentumCompaction);
	}
}
